/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, package com.qiniu.pili.droid.shortvideo),
 * which no registry here serves: only the members the app calls.
 */
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoFilterListener {

    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    int onDrawFrame(int texId, int texWidth, int texHeight, long timestampNs, float[] transformMatrix);

    void onSurfaceDestroy();
}
