/*
 * Reads and writes string and boolean values in one private SharedPreferences file. Writes are
 * applied without waiting for the disk. Reads fill in fixed defaults for missing keys: "" for
 * strings and true for booleans.
 */
package com.zalnonex.huaifuwang.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App 的键值存储（user_id、token、tel、area_id、搜索历史 lishi、IS_UN_AGREE_YS 等），都放在同一个
 * SharedPreferences 文件里。
 */
public class SharePreferencesUtil {

    private static final String FILE_NAME = "huaifuwang";

    private static SharedPreferences getSp(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * 没存过的键返回 ""，不返回 null
     */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 没存过的键返回 true：IS_UN_AGREE_YS（还没同意隐私政策）在用户同意前一直为 true
     */
    public static boolean getBoolean(Context context, String key) {
        // Every missing boolean reads as true, not just IS_UN_AGREE_YS, so a flag meant to start
        // false must be written first.
        return getSp(context).getBoolean(key, true);
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }

    /**
     * 清空全部存储
     */
    public static void clear(Context context) {
        // Removes every key, so user_id and token read "" afterwards and IS_UN_AGREE_YS reads true
        // again.
        getSp(context).edit().clear().apply();
    }
}
