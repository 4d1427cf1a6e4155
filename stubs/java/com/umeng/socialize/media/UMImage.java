/*
 * Stand-in for UMImage of the Umeng share/login SDK (com.umeng.socialize.media), which no registry
 * here serves: an image (bitmap or drawable resource) used as a share thumbnail. There is no share
 * service here, so the image is not kept.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, int resId) {
    }
}
