/*
 * Stand-in for UMMin of the Umeng share/login SDK (com.umeng.socialize.media), which no registry
 * here serves: a WeChat mini program card to share (fallback web url, program id and page path).
 */
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    private String mUserName;
    private String mPath;

    public UMMin(String url) {
        super(url);
    }

    /** 小程序原始 id */
    public void setUserName(String userName) {
        mUserName = userName;
    }

    /** 小程序页面路径 */
    public void setPath(String path) {
        mPath = path;
    }
}
