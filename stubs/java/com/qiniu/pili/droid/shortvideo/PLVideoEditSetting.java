/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, package com.qiniu.pili.droid.shortvideo),
 * which no registry here serves: only the members the app calls.
 * The stand-in editor only reads the source; it saves nothing (the app calls no save).
 */
package com.qiniu.pili.droid.shortvideo;

public class PLVideoEditSetting {

    private String mSourceFilepath;

    public void setSourceFilepath(String filepath) {
        mSourceFilepath = filepath;
    }

    String getSourceFilepath() {
        return mSourceFilepath;
    }

    public void setDestFilepath(String filepath) {
    }

    public void setGifPreviewEnabled(boolean enabled) {
    }
}
