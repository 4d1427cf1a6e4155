package com.zalnonex.huaifuwang.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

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
            // Shifts by exactly 86400000 ms; if parse failed, date is still null and this throws
            // NullPointerException.
            newData = sdf.format(new Date(date.getTime() - 1* 24 * 60 * 60 * 1000));
        }else {
            newData = sdf.format(new Date(date.getTime() + 1* 24 * 60 * 60 * 1000));
        }

        return newData;
    }

    public static String upDonwMonth(String data,String order ,String matter){
        // Expects "year<sep>month", e.g. "2020-03" with "-". Only the first character after the
        // separator's index is skipped, so the separator must be one character long.
        int a = Integer.parseInt(data.substring(0,data.indexOf(matter)));
        int b = Integer.parseInt(data.substring(data.indexOf(matter) + 1,data.length()));
        if ("back".equals(order)){
            // Going back from month 1 wraps to month 12 of the previous year; going forward from
            // 12 wraps to month 1 of the next year.
            if (b!=1){
                b = b -1;
            }else {
                a = a-1;
                b = 12;
            }

        }else {
            if (b!=12){
                b = b + 1;
            }else {
                a = a+1;
                b = 1;
            }
        }

        // Pads the month to two digits, so "2020-9" moved forward gives "2020-10" and moved back
        // gives "2020-08".
        String month = b<10?("0"+b):(String.valueOf(b));

        return a+matter+month;

    }

    public static String upDonwYear(String data,String order){
        int a = Integer.parseInt(data);

        if ("back".equals(order)){
            a = a -1;
        }else {
            a = a+1;
        }
        return String.valueOf(a);

    }


    public static String convertTimeToFormat(long time) {
        long curTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(curTime);
        // time is in seconds, not milliseconds. It is cast to int below, so values above
        // Integer.MAX_VALUE overflow.
        Date date = new Date(Long.valueOf(time) * 1000);
        String curentTime = format.format(curDate);
        String curentTime2 = format.format(date);
        // Same calendar day shows only "HH:mm"; same year shows "MM-dd"; otherwise the full date.
        if (curentTime.equals(curentTime2)) {
            return StringUtil.getIntegerTime((int) time, "HH:mm");
        } else if (curentTime.substring(0, 4).equals(curentTime2.substring(0, 4))) {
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
