/*
 * Stand-in for the media base class of the Umeng share/login SDK (com.umeng.socialize.media), which
 * no registry here serves: the setters UMWeb and UMMin share (title, thumbnail, description). There
 * is no share service here, so the values are not kept.
 */
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    /**
     * The url is dropped here, while the SDK keeps it as the shared link.
     */
    protected BaseMediaObject(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
