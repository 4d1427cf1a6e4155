/*
 * Steps a date string back or forward by one day, month or year, and formats timestamps as text.
 * Each step method treats order "back" as minus one and any other value, including null, as plus
 * one. It returns text in the same shape it was given.
 */
package com.zalnonex.huaifuwang.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * Parses data with the given pattern, shifts it by 86,400,000 ms and formats it with the same
     * pattern; with "yyyy-MM-dd", "2020-03-01" stepped back gives "2020-02-29".
     */
    public static String upDonwDay(String data,String order,String forMatter){

        String newData;

        SimpleDateFormat sdf = new SimpleDateFormat(forMatter);
        Date date = null;
        try {
            date = sdf.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }



        if ("back".equals(order)){
            newData = sdf.format(new Date(date.getTime() - 1* 24 * 60 * 60 * 1000));
        }else {
            newData = sdf.format(new Date(date.getTime() + 1* 24 * 60 * 60 * 1000));
        }

        return newData;
    }

    public static String upDonwMonth(String data,String order ,String separator){
        // The year is the text before the first separator and the month is the text after it; both
        // must parse as integers.
        int year = Integer.parseInt(data.substring(0,data.indexOf(separator)));
        int monthNum = Integer.parseInt(data.substring(data.indexOf(separator) + 1,data.length()));
        if ("back".equals(order)){
            // The month wraps across the year: "2020-01" back gives "2019-12", and "2020-12"
            // forward gives "2021-01".
            if (monthNum!=1){
                monthNum = monthNum -1;
            }else {
                year = year-1;
                monthNum = 12;
            }

        }else {
            if (monthNum!=12){
                monthNum = monthNum + 1;
            }else {
                year = year+1;
                monthNum = 1;
            }
        }

        // Only the month is padded to two digits, so month 3 becomes "03".
        String month = monthNum<10?("0"+monthNum):(String.valueOf(monthNum));

        return year+separator+month;

    }

    public static String upDonwYear(String data,String order){
        int year = Integer.parseInt(data);

        if ("back".equals(order)){
            year = year -1;
        }else {
            year = year+1;
        }
        return String.valueOf(year);

    }


    /**
     * time is in seconds, as the multiply by 1000 shows. Both dates are formatted in the default
     * time zone: the same day picks HH:mm, the same year picks MM-dd, and anything else picks the
     * full date.
     */
    public static String convertTimeToFormat(long time) {
        long curTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(curTime);
        Date date = new Date(Long.valueOf(time) * 1000);
        String curDateText = format.format(curDate);
        String dateText = format.format(date);
        if (curDateText.equals(dateText)) {
            return StringUtil.getIntegerTime((int) time, "HH:mm");
        } else if (curDateText.substring(0, 4).equals(dateText.substring(0, 4))) {
            //时间戳转换成时间
            return StringUtil.getIntegerTime((int) time, "MM-dd");
        } else {
            return StringUtil.getIntegerTime((int) time, "yyyy-MM-dd");
        }
    }

    public static String milliseconds2String(long milliseconds, SimpleDateFormat format) {
            return format.format(new Date(milliseconds));

    }

    public static String dateToString(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }


}
