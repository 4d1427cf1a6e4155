/*
 * Sends error-level log lines under one fixed tag.
 */
package com.zalnonex.huaifuwang.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {

    private static final String TAG = "huaifuwang";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
