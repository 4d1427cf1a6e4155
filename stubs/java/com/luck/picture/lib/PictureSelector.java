// Stand-in for PictureSelector v2 (com.luck.picture.lib.PictureSelector), which no registry serves:
// only the entry point that the app's Utils uses to open the camera or the album.
package com.luck.picture.lib;

import android.app.Activity;

import java.io.File;

public class PictureSelector {

    /**
     * The camera and the album are a device: the image the user would take or pick is handed in
     * here (by a test) before the picker opens. It is used once; with none set the picker reports
     * cancel.
     */
    public static File pickedImage;

    private PictureSelector() {
    }

    /**
     * The activity would host the picker's screens; the stand-in has none.
     */
    public static PictureSelector create(Activity activity) {
        return new PictureSelector();
    }

    public PictureSelectionModel openCamera(int chooseMode) {
        return new PictureSelectionModel();
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel();
    }
}
