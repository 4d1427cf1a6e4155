/*
 * Keeps one HttpProxyCacheServer for the process, built on first use from the application context.
 * It deletes the files found directly in that proxy's cache root.
 */
package com.zalnonex.huaifuwang.utils.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

/**
 * 视频缓存代理，全局只有一个
 */
public class ProxyVideoCacheManager {

    private static HttpProxyCacheServer sharedProxy;

    public static HttpProxyCacheServer getProxy(Context context) {
        if (sharedProxy == null) {
            sharedProxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return sharedProxy;
    }

    /**
     * 删除所有缓存的视频文件
     */
    public static void clearAllCache(Context context) {
        File[] files = getProxy(context).getCacheRoot().listFiles();
        // listFiles returns null when the root is missing or cannot be read, and then nothing is
        // deleted.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
