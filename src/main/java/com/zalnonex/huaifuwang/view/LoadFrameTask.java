/*
 * Pulls evenly spaced thumbnails from a video on a background thread and hands them, in order, to
 * a listener on the main thread. doInBackground works out each timestamp and publishes one bitmap
 * per step, and onProgressUpdate forwards it. The listener gets at most count calls, one per frame
 * fetched, with null where no frame could be read.
 */
package com.zalnonex.huaifuwang.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;

/**
 * 在后台按时间均匀取出视频的若干帧缩略图，每取到一帧就回调一次（取不到时回调 null）
 */
public class LoadFrameTask extends AsyncTask<Void, Bitmap, Void> {

    private final PLMediaFile mMediaFile;
    private final int mFrameCount;
    private final int mFrameWidth;
    private final int mFrameHeight;
    private final OnLoadFrameListener mOnLoadFrameListener;

    /**
     * @param context  调用的界面
     * @param count    帧数
     * @param width    缩略图宽，像素
     * @param height   缩略图高，像素
     * @param listener 每一帧的回调，在主线程
     */
    public LoadFrameTask(Context context, PLMediaFile mediaFile, int count, int width, int height, OnLoadFrameListener listener) {
        mMediaFile = mediaFile;
        mFrameCount = count;
        mFrameWidth = width;
        mFrameHeight = height;
        mOnLoadFrameListener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        long durationMs = mMediaFile.getDurationMs();
        // isCancelled is checked before each frame, so cancelling stops the loop between frames
        // rather than in the middle of a fetch.
        for (int i = 0; i < mFrameCount && !isCancelled(); i++) {
            // Timestamps are duration*i/count, so they start at 0 and stop short of the end: for
            // 10000 ms and 4 frames they are 0, 2500, 5000 and 7500 ms. Multiplying before
            // dividing keeps long precision.
            PLVideoFrame frame = mMediaFile.getVideoFrameByTime(durationMs * i / mFrameCount, true, mFrameWidth, mFrameHeight);
            // A null is published in place of a missing frame, so the n-th callback always matches
            // the n-th timestamp.
            publishProgress(frame == null ? null : frame.toBitmap());
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Bitmap... values) {
        // Each publishProgress call carries exactly one bitmap, so only values[0] is read.
        mOnLoadFrameListener.onFrameReady(values[0]);
    }

    public interface OnLoadFrameListener {
        void onFrameReady(Bitmap bitmap);
    }
}
