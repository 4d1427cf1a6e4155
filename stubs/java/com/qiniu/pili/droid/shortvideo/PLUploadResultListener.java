/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, package com.qiniu.pili.droid.shortvideo),
 * which no registry here serves: only the members the app calls.
 */
package com.qiniu.pili.droid.shortvideo;

import org.json.JSONObject;

/**
 * Upload result, called on the main thread.
 */
public interface PLUploadResultListener {

    /** @param response the storage's answer, e.g. {"key":...,"hash":...} */
    void onUploadVideoSuccess(JSONObject response);

    /** @param statusCode the HTTP status, or -1 when no answer came */
    void onUploadVideoFailed(int statusCode, String error);
}
