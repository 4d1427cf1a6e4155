/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, package com.qiniu.pili.droid.shortvideo),
 * which no registry here serves: only the members the app calls.
 * Uploads go to the stand-in cloud storage: the stand-in API server on this machine, at the app's API
 * address setting (system property huaifuwang.api.url).
 */
package com.qiniu.pili.droid.shortvideo;

public class PLUploadSetting {

    /** The local stand-in storage speaks plain HTTP, so the flag changes nothing. */
    public void setHttpsEnabled(boolean enabled) {
    }

    /** The stand-in storage's form-upload address: the same server as the app's API. */
    String getUploadUrl() {
        return System.getProperty("huaifuwang.api.url", "http://127.0.0.1:8765/");
    }
}
