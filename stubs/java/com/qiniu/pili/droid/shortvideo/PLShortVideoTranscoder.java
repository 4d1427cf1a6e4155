/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, package com.qiniu.pili.droid.shortvideo),
 * which no registry here serves: only the members the app calls.
 * The stand-in encoder writes the destination as a video of the asked size, bitrate and rotation
 * with the source's duration, on a worker thread.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class PLShortVideoTranscoder {

    /** The source file does not exist. */
    private static final int ERROR_NO_SOURCE = -2;
    /** The destination could not be written. */
    private static final int ERROR_WRITE_FILE = -4;

    private final String mSrcFilepath;
    private final String mDestFilepath;
    private int mMaxFrameRate;

    public PLShortVideoTranscoder(Context context, String srcFilepath, String destFilepath) {
        mSrcFilepath = srcFilepath;
        mDestFilepath = destFilepath;
    }

    public void setMaxFrameRate(int maxFrameRate) {
        mMaxFrameRate = maxFrameRate;
    }

    /**
     * @param rotateBy clockwise degrees, a multiple of 90; 90 and 270 swap width and height
     */
    public void transcode(final int width, final int height, final int bitrate, final int rotateBy, final PLVideoSaveListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!new File(mSrcFilepath).exists()) {
                    listener.onSaveVideoFailed(ERROR_NO_SOURCE);
                    return;
                }
                PLMediaFile source = new PLMediaFile(mSrcFilepath);
                int frameRate = mMaxFrameRate > 0 ? Math.min(source.getVideoFrameRate(), mMaxFrameRate) : source.getVideoFrameRate();
                boolean swap = rotateBy % 180 != 0;
                listener.onProgressUpdate(0.5f);
                try {
                    new File(mDestFilepath).getParentFile().mkdirs();
                    PLMediaFile.write(mDestFilepath, swap ? height : width, swap ? width : height, bitrate, frameRate,
                            source.getDurationMs());
                } catch (IOException e) {
                    listener.onSaveVideoFailed(ERROR_WRITE_FILE);
                    return;
                }
                listener.onProgressUpdate(1f);
                listener.onSaveVideoSuccess(mDestFilepath);
            }
        }, "PLShortVideoTranscode").start();
    }
}
