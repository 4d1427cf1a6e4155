/*
 * Stand-in for the media base class of the Umeng share/login SDK (com.umeng.socialize.media), which
 * no registry here serves: what UMWeb and UMMin share (link, title, thumbnail, description).
 */
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    private final String mUrl;
    private String mTitle;
    private UMImage mThumb;
    private String mDescription;

    protected BaseMediaObject(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }

    public void setDescription(String description) {
        mDescription = description;
    }
}
