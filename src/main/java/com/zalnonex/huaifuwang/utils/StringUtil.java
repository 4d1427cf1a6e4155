/*
 * Holds small string helpers: emptiness checks, saving a list as JSON text and reading it back,
 * turning seconds into formatted time and back, and thickening a TextView's strokes. Each time
 * helper builds a new SimpleDateFormat in the default time zone.
 */
package com.zalnonex.huaifuwang.utils;

import android.graphics.Paint;
import android.text.TextPaint;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StringUtil {

    /**
     * null 或 "" 为空；只含空格不算空（要算空的调用处自己先 trim）
     */
    public static boolean isBlank(String str) {
        // "  " is not blank here because its length is 2.
        return str == null || str.length() == 0;
    }

    /**
     * 空（null 或 ""）时返回 ""，否则原样返回
     */
    public static String checkStringBlank(String str) {
        // Turns null into "", so callers can use the result without a null check.
        return isBlank(str) ? "" : str;
    }

    /**
     * 列表转成一个字符串存起来（搜索历史），StringToList 还原
     */
    public static String ListToString(List<Object> list) {
        // Gson writes the list as a JSON array.
        return new Gson().toJson(list);
    }

    /**
     * ListToString 的逆操作，返回可以继续添加的列表
     */
    public static List<Object> StringToList(String str) {
        // With List<Object>, Gson reads numbers back as Double, so a saved 5 comes back as 5.0.
        // Strings come back unchanged.
        return new Gson().fromJson(str, new TypeToken<List<Object>>() {
        }.getType());
    }

    /**
     * 时间戳（秒）转成 pattern 格式的时间
     */
    public static String getIntegerTime(int time, String pattern) {
        // Multiplying by 1000L makes the product a long. 1700000000 * 1000 done in int would
        // overflow, but as a long it gives 1700000000000 ms.
        return new SimpleDateFormat(pattern).format(new Date(time * 1000L));
    }

    /**
     * 字符串形式的时间戳（秒）转成 pattern 格式的时间
     */
    public static String times(String time, String pattern) {
        // parseLong throws NumberFormatException for text that is not a whole number, including
        // "".
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time) * 1000L));
    }

    /**
     * pattern 格式的时间转成时间戳（秒），解析不了返回 0
     */
    public static long getStringToDates(String time, String pattern) {
        try {
            // Integer division drops the milliseconds, so 1700000000999 ms gives 1700000000
            // seconds.
            return new SimpleDateFormat(pattern).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 字体加粗：描边宽度 strokeWidth，比 bold 细
     */
    public static void setTextViewStyle(TextView textView, float strokeWidth) {
        TextPaint paint = textView.getPaint();
        // FILL_AND_STROKE draws an outline around each filled glyph. The stroke width then adds
        // thickness on top of the normal weight.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(strokeWidth);
    }
}
