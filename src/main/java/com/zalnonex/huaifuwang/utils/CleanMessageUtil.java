/*
 * Measures and empties the app's cache directories: the internal one always, and the external one
 * only while external storage is mounted. Sizes come from a recursive walk that adds up file
 * lengths and are shown in megabytes. Clearing walks the same trees and deletes children before
 * their parent.
 */
package com.zalnonex.huaifuwang.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部 cache 目录和外部 cache 目录）的大小与清除
 */
public class CleanMessageUtil {

    /**
     * 缓存总大小，以 M 为单位保留一位小数，如 "0.0M"、"12.3M"
     */
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        // External storage that is not mounted is skipped, so its cache neither counts nor blocks
        // the total.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        // Divides bytes by 1048576 to one decimal, rounding half up. For example, 1258291 bytes
        // gives 1.19999…, which rounds to "1.2M", and 0 bytes gives "0.0M".
        return new BigDecimal(cacheSize).divide(new BigDecimal(1024 * 1024), 1, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
    }

    /**
     * 删掉两个缓存目录里的全部内容（目录本身保留）
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        // getExternalCacheDir can return null, and files that are not directories have nothing to
        // empty.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                // Empties a subdirectory before deleting it, because File.delete fails on a
                // directory that still has entries.
                deleteContents(file);
            }
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        // Null or missing paths count as 0 bytes, so an absent external cache adds nothing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // A directory's size is the sum of its children's sizes, found by walking down to plain
        // files.
        for (File child : file.listFiles()) {
            size += getFolderSize(child);
        }
        return size;
    }
}
