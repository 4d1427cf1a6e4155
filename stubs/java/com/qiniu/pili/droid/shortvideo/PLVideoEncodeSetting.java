/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, package com.qiniu.pili.droid.shortvideo),
 * which no registry here serves: only the members the app calls.
 * The size level and the bitrate go into the files the stand-in recorder writes.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLVideoEncodeSetting {

    /**
     * Encoding sizes, named after the short side; width x height in landscape.
     */
    public enum VIDEO_ENCODING_SIZE_LEVEL {
        VIDEO_ENCODING_SIZE_LEVEL_240P_1(240, 240),
        VIDEO_ENCODING_SIZE_LEVEL_240P_2(320, 240),
        VIDEO_ENCODING_SIZE_LEVEL_352P_1(352, 352),
        VIDEO_ENCODING_SIZE_LEVEL_352P_2(640, 352),
        VIDEO_ENCODING_SIZE_LEVEL_360P_1(360, 360),
        VIDEO_ENCODING_SIZE_LEVEL_360P_2(480, 360),
        VIDEO_ENCODING_SIZE_LEVEL_360P_3(640, 360),
        VIDEO_ENCODING_SIZE_LEVEL_480P_1(480, 480),
        VIDEO_ENCODING_SIZE_LEVEL_480P_2(640, 480),
        VIDEO_ENCODING_SIZE_LEVEL_480P_3(848, 480),
        VIDEO_ENCODING_SIZE_LEVEL_544P_1(544, 544),
        VIDEO_ENCODING_SIZE_LEVEL_544P_2(720, 544),
        VIDEO_ENCODING_SIZE_LEVEL_720P_1(720, 720),
        VIDEO_ENCODING_SIZE_LEVEL_720P_2(960, 720),
        VIDEO_ENCODING_SIZE_LEVEL_720P_3(1280, 720),
        VIDEO_ENCODING_SIZE_LEVEL_1088P_1(1088, 1088),
        VIDEO_ENCODING_SIZE_LEVEL_1088P_2(1440, 1088);

        final int width;
        final int height;

        VIDEO_ENCODING_SIZE_LEVEL(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private VIDEO_ENCODING_SIZE_LEVEL mEncodingSizeLevel = VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_480P_2;
    private int mEncodingBitrate = 1000 * 1000;
    private boolean mConstFrameRateEnabled;

    public PLVideoEncodeSetting(Context context) {
    }

    public void setEncodingSizeLevel(VIDEO_ENCODING_SIZE_LEVEL level) {
        mEncodingSizeLevel = level;
    }

    VIDEO_ENCODING_SIZE_LEVEL getEncodingSizeLevel() {
        return mEncodingSizeLevel;
    }

    public void setEncodingBitrate(int bitrate) {
        mEncodingBitrate = bitrate;
    }

    int getEncodingBitrate() {
        return mEncodingBitrate;
    }

    /** The stand-in encoder is software only. */
    public void setHWCodecEnabled(boolean enabled) {
    }

    public void setConstFrameRateEnabled(boolean enabled) {
        mConstFrameRateEnabled = enabled;
    }

    public boolean IsConstFrameRateEnabled() {
        return mConstFrameRateEnabled;
    }
}
