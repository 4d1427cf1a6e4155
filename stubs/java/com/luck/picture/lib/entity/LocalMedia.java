// Stand-in for PictureSelector v2's LocalMedia (com.luck.picture.lib.entity), which no registry
// serves: a picked image's compress path, set when compression was asked for.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private String compressPath;

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
