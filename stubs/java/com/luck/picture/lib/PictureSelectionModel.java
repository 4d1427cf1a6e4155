// Stand-in for PictureSelector v2's PictureSelectionModel (com.luck.picture.lib), which no registry
// serves: the options the app's Utils sets and forResult, which returns the image handed to
// PictureSelector.pickedImage instead of showing a camera or album screen.
package com.luck.picture.lib;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    private boolean compress;

    PictureSelectionModel() {
    }

    /**
     * The options below shape the picker's screens, which the stand-in does not have: they are
     * accepted and have no effect (one image at most is returned, never cropped).
     */
    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        return this;
    }

    public PictureSelectionModel selectionData(List<LocalMedia> selectionData) {
        return this;
    }

    public PictureSelectionModel isEnableCrop(boolean enableCrop) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    /**
     * With compression on, the result's compress path is set (to the image itself).
     */
    public PictureSelectionModel isCompress(boolean isCompress) {
        this.compress = isCompress;
        return this;
    }

    /**
     * Reports at once: the handed-in image as one LocalMedia, or cancel when none was handed in.
     */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        File image = PictureSelector.pickedImage;
        PictureSelector.pickedImage = null;
        if (image == null) {
            listener.onCancel();
            return;
        }
        // The media carries no other path, so with compression off the result holds no file at
        // all. The library's LocalMedia always carries the picked path.
        LocalMedia media = new LocalMedia();
        if (compress) {
            media.setCompressPath(image.getAbsolutePath());
        }
        List<LocalMedia> result = new ArrayList<>();
        result.add(media);
        listener.onResult(result);
    }
}
