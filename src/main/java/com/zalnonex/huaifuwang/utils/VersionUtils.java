/*
 * Looks up the installed version name of the calling app through the package manager.
 */
package com.zalnonex.huaifuwang.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    /**
     * 当前安装的版本名（versionName），取不到返回 ""
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 requests no extra package data, because only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
