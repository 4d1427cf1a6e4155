/*
 * Stand-in for UMImage of the Umeng share/login SDK (com.umeng.socialize.media), which no registry
 * here serves: an image (bitmap or drawable resource) used as a share thumbnail.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private Bitmap mBitmap;
    private int mResId;

    public UMImage(Context context, Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public UMImage(Context context, int resId) {
        mResId = resId;
    }
}
