/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, package com.qiniu.pili.droid.shortvideo),
 * which no registry here serves: only the members the app calls.
 * The stand-in recorder and transcoder write their videos as a small properties file (width,
 * height, bitrate, frame rate, duration); PLMediaFile reads them back. Any other file reads as 0.
 * Frames are black pictures of the asked size.
 */
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PLMediaFile {

    private final Properties mInfo = new Properties();

    public PLMediaFile(String filepath) {
        try (FileInputStream in = new FileInputStream(filepath)) {
            mInfo.load(in);
        } catch (IOException e) {
            // No such file: every value reads as 0.
        }
    }

    static void write(String filepath, int width, int height, int bitrate, int frameRate, long durationMs) throws IOException {
        Properties info = new Properties();
        info.setProperty("width", String.valueOf(width));
        info.setProperty("height", String.valueOf(height));
        info.setProperty("bitrate", String.valueOf(bitrate));
        info.setProperty("framerate", String.valueOf(frameRate));
        info.setProperty("duration", String.valueOf(durationMs));
        try (FileOutputStream out = new FileOutputStream(filepath)) {
            info.store(out, "PLDroidShortVideo stand-in video");
        }
    }

    public long getDurationMs() {
        return value("duration");
    }

    public int getVideoWidth() {
        return (int) value("width");
    }

    public int getVideoHeight() {
        return (int) value("height");
    }

    public int getVideoBitrate() {
        return (int) value("bitrate");
    }

    public int getVideoFrameRate() {
        return (int) value("framerate");
    }

    /**
     * The frame at timeMs, scaled to width x height.
     */
    public PLVideoFrame getVideoFrameByTime(long timeMs, boolean isKeyFrame, int width, int height) {
        // timeMs and isKeyFrame are ignored, so every call gives the same black frame. The SDK
        // decodes the video's frame near that time.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        return new PLVideoFrame(bitmap);
    }

    /** Holds no decoder, nothing to free. */
    public void release() {
    }

    private long value(String key) {
        try {
            return Long.parseLong(mInfo.getProperty(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
