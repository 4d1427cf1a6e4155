// Stand-in for PictureSelector v2's PictureMimeType (com.luck.picture.lib.config), which no registry
// serves: only the image choose mode that the app's Utils passes to openCamera / openGallery.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
