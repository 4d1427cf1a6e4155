/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, package com.qiniu.pili.droid.shortvideo),
 * which no registry here serves: only the members the app calls.
 */
package com.qiniu.pili.droid.shortvideo;

public interface PLCameraPreviewListener {

    boolean onPreviewFrame(byte[] data, int width, int height, int rotatedDegrees, int fmt, long tsInNanoTime);
}
