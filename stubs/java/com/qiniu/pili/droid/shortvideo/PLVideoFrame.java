/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, package com.qiniu.pili.droid.shortvideo),
 * which no registry here serves: only the members the app calls.
 */
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;

public class PLVideoFrame {

    private final Bitmap mBitmap;

    PLVideoFrame(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap toBitmap() {
        return mBitmap;
    }
}
