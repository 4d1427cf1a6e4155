/*
 * Stand-in for UMWeb of the Umeng share/login SDK (com.umeng.socialize.media), which no registry
 * here serves: a web link to share.
 */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
