/*
 * Shows short or long toasts, either at the default position or centered with zero offsets, from
 * plain text or from a string resource id. The int overloads all end in the three-argument
 * resource version.
 */
package com.zalnonex.huaifuwang.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    public static void toast(Context context, String strings) {
        Toast.makeText(context, strings, Toast.LENGTH_SHORT).show();
    }

    public static void showCenter(Context context, String s, int duration) {
        Toast toast = Toast.makeText(context, s, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showLongCenter(Context context, String s) {
        showCenter(context, s, Toast.LENGTH_LONG);
    }

    /**
     * Unlike the other showCenter overloads, this one builds no Toast here; it passes only the
     * text to CoustomToastUtils.showCustomShort.
     */
    public static void showCenter(Context context, String s) {
        CoustomToastUtils.showCustomShort(s);

    }

    public static void showLongCenter(Context context, int resId) {
        showCenter(context, resId, Toast.LENGTH_LONG);
    }

    /**
     * Short duration; only the resource form reaches the centered Toast built below.
     */
    public static void showCenter(Context context, int resId) {
        showCenter(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * resId here is a string resource id, resolved by Toast.makeText.
     */
    public static void showCenter(Context context, int resId, int duration) {
        Toast toast = Toast.makeText(context, resId, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
