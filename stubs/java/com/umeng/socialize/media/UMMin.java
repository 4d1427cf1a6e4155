/*
 * Stand-in for UMMin of the Umeng share/login SDK (com.umeng.socialize.media), which no registry
 * here serves: a WeChat mini program card to share (fallback web url, program id and page path).
 * There is no share service here, so the values are not kept.
 */
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {

    public UMMin(String url) {
        super(url);
    }

    /** 小程序原始 id */
    public void setUserName(String userName) {
    }

    /** 小程序页面路径 */
    public void setPath(String path) {
    }
}
