// Stand-in for PictureSelector v2's LocalMedia (com.luck.picture.lib.entity), which no registry
// serves: a picked image with its path and, when compression was asked for, its compress path.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private String path;
    private String compressPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
