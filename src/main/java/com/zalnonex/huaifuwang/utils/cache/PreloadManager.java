/*
 * Preloads the first part of list videos through the shared caching proxy, so the proxy stores
 * those bytes on disk. One lazily built instance keeps its tasks in insertion order, keyed by raw
 * URL, and runs them one at a time on a single worker thread. pausePreload and resumePreload both
 * flip mIsStartPreload: pausePreload cancels tasks by position relative to the current item, and
 * resumePreload resubmits them, so a scroll must pause before it resumes. getPlayUrl cancels the
 * task for the video about to play and returns the proxy URL when the proxy reports the video as
 * cached.
 */
package com.zalnonex.huaifuwang.utils.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xyz.doikki.videoplayer.util.L;

/**
 * 视频预加载：列表绑定条目时添加任务，通过缓存代理读取每个视频的开头一段，
 * 滑动时暂停，停下后按滑动方向继续预加载前面或后面的视频。
 */
public class PreloadManager {

    private static PreloadManager sPreloadManager;

    /**
     * 每个视频预加载的长度，512KB
     */
    private static final int PRELOAD_LENGTH = 512 * 1024;

    /**
     * 单线程池，按添加顺序依次预加载
     */
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    /**
     * 预加载任务，以视频原地址为键
     */
    private final LinkedHashMap<String, PreloadTask> mPreloadTasks = new LinkedHashMap<>();

    /**
     * 是否可以预加载，滑动中为 false
     */
    private boolean mIsStartPreload = true;

    private final HttpProxyCacheServer mHttpProxyCacheServer;

    private PreloadManager(Context context) {
        // The proxy is the one from ProxyVideoCacheManager, so the cache checked here is the same
        // one the player reads through.
        mHttpProxyCacheServer = ProxyVideoCacheManager.getProxy(context);
    }

    public static PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) {
            synchronized (PreloadManager.class) {
                if (sPreloadManager == null) {
                    // Storing the application context keeps the singleton from holding an
                    // Activity.
                    sPreloadManager = new PreloadManager(context.getApplicationContext());
                }
            }
        }
        return sPreloadManager;
    }

    /**
     * 添加预加载任务，已缓存的视频不再预加载
     *
     * @param rawUrl   视频原地址
     * @param position 视频在列表中的位置
     */
    public void addPreloadTask(String rawUrl, int position) {
        // A cached URL gets no task at all, so getPlayUrl later finds nothing to cancel.
        if (isPreloaded(rawUrl)) {
            return;
        }
        PreloadTask task = new PreloadTask();
        task.mRawUrl = rawUrl;
        task.mPosition = position;
        task.mCacheServer = mHttpProxyCacheServer;
        L.i("addPreloadTask: " + position);
        // Adding a URL that is already present replaces the stored task but keeps the key's
        // original place in iteration order.
        mPreloadTasks.put(rawUrl, task);

        // While scrolling, the task is only recorded, and resumePreload submits it later if it
        // lies in the scroll direction.
        if (mIsStartPreload) {
            task.executeOn(mExecutorService);
        }
    }

    /**
     * 滑动时暂停预加载：取消滑动方向反侧的任务
     *
     * @param position        当前播放的位置
     * @param isReverseScroll 是否向上（往前）滑动
     */
    public void pausePreload(int position, boolean isReverseScroll) {
        L.d("pausePreload：" + position + " isReverseScroll: " + isReverseScroll);
        mIsStartPreload = false;
        for (Map.Entry<String, PreloadTask> next : mPreloadTasks.entrySet()) {
            PreloadTask task = next.getValue();
            if (isReverseScroll) {
                // Example: a reverse scroll at position 5 cancels tasks 5, 6, 7 and so on, while a
                // forward scroll at 5 cancels 0 through 5. The current item is cancelled in both
                // cases.
                if (task.mPosition >= position) {
                    task.cancel();
                }
            } else {
                if (task.mPosition <= position) {
                    task.cancel();
                }
            }
        }
    }

    /**
     * 滑动停止后恢复预加载：往前滑预加载前面的视频，往后滑预加载后面的视频
     *
     * @param position        当前播放的位置
     * @param isReverseScroll 是否向上（往前）滑动
     */
    public void resumePreload(int position, boolean isReverseScroll) {
        L.d("resumePreload：" + position + " isReverseScroll: " + isReverseScroll);
        mIsStartPreload = true;
        for (Map.Entry<String, PreloadTask> next : mPreloadTasks.entrySet()) {
            PreloadTask task = next.getValue();
            if (isReverseScroll) {
                // The comparison is strict, so the current item, which pause cancelled, is not
                // resubmitted. Only items ahead in the scroll direction are submitted.
                if (task.mPosition < position) {
                    // Videos the proxy already reports as cached are not read again.
                    if (!isPreloaded(task.mRawUrl)) {
                        task.executeOn(mExecutorService);
                    }
                }
            } else {
                if (task.mPosition > position) {
                    if (!isPreloaded(task.mRawUrl)) {
                        task.executeOn(mExecutorService);
                    }
                }
            }
        }
    }

    /**
     * 取消并移除所有预加载任务
     */
    public void removeAllPreloadTask() {
        // An explicit iterator is used because removing from the entry set inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<Map.Entry<String, PreloadTask>> iterator = mPreloadTasks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PreloadTask> next = iterator.next();
            PreloadTask task = next.getValue();
            task.cancel();
            iterator.remove();
        }
    }

    /**
     * 获取播放地址：已预加载的视频从缓存播放，否则播放原地址。
     * 开始播放的视频不再预加载。
     */
    public String getPlayUrl(String rawUrl) {
        PreloadTask task = mPreloadTasks.get(rawUrl);
        if (task != null) {
            // Cancelling leaves the task in the map, and run clears its flags afterwards, so a
            // later resumePreload can submit the same task again.
            task.cancel();
        }
        if (isPreloaded(rawUrl)) {
            return mHttpProxyCacheServer.getProxyUrl(rawUrl);
        } else {
            return rawUrl;
        }
    }

    private boolean isPreloaded(String rawUrl) {
        return mHttpProxyCacheServer.isCached(rawUrl);
    }

    /**
     * 预加载任务：通过缓存代理读取视频开头 PRELOAD_LENGTH 字节，代理同时把视频写入缓存
     */
    private static class PreloadTask implements Runnable {

        //视频原地址
        private String mRawUrl;
        //列表中的位置
        private int mPosition;
        private HttpProxyCacheServer mCacheServer;
        //是否已取消
        private volatile boolean mIsCanceled;
        //是否已提交到线程池
        private volatile boolean mIsExecuted;

        @Override
        public void run() {
            // A task cancelled while still queued skips the network read entirely.
            if (!mIsCanceled) {
                start();
            }
            // Both flags are cleared after every run, so this task object can be submitted again
            // later.
            mIsExecuted = false;
            mIsCanceled = false;
        }

        private void start() {
            L.i("开始预加载：" + mPosition);
            HttpURLConnection connection = null;
            try {
                // Reading through the proxy URL instead of the raw URL is what makes the proxy
                // write the bytes into its cache.
                String proxyUrl = mCacheServer.getProxyUrl(mRawUrl);
                URL url = new URL(proxyUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5_000);
                // Connect and read timeouts of 5 s and 15 s bound a stalled preload. Any failure
                // lands in the catch and is only logged.
                connection.setReadTimeout(15_000);
                InputStream in = new BufferedInputStream(connection.getInputStream());
                int length;
                int read = 0;
                byte[] bytes = new byte[8 * 1024];
                while ((length = in.read(bytes)) != -1) {
                    read += length;
                    // The loop stops once at least PRELOAD_LENGTH (524288) bytes are read, which
                    // can overshoot by less than one 8 KB buffer. A shorter video simply ends
                    // earlier at -1. A cancel is seen after the next read returns.
                    if (mIsCanceled || read >= PRELOAD_LENGTH) {
                        break;
                    }
                }
                in.close();
                L.i((mIsCanceled ? "预加载取消：" : "预加载完成：") + mPosition + " 读取数据：" + read + " Byte");
            } catch (Exception e) {
                L.i("预加载异常：" + mPosition + " 异常信息：" + e.getMessage());
            } finally {
                if (connection != null) {
                    // The connection is disconnected in every path, including after an exception.
                    connection.disconnect();
                }
            }
        }

        /**
         * 提交到线程池，已提交且未执行完的任务不重复提交
         */
        private void executeOn(ExecutorService executorService) {
            // This blocks a second submission while the task is queued or running, until run
            // clears the flag.
            if (mIsExecuted) {
                return;
            }
            mIsExecuted = true;
            executorService.submit(this);
        }

        /**
         * 取消已提交的任务
         */
        private void cancel() {
            // An unsubmitted task is left alone, because a cancel flag set now would make its next
            // run skip start.
            if (mIsExecuted) {
                mIsCanceled = true;
            }
        }
    }
}
