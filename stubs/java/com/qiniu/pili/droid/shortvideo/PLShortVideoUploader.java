/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, package com.qiniu.pili.droid.shortvideo),
 * which no registry here serves: only the members the app calls.
 * Uploads go as a multipart form POST (fields token, key, file) to the address in PLUploadSetting,
 * the stand-in cloud storage; its JSON answer (e.g. {"key":...,"hash":...}) is handed to the
 * result listener on the main thread.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PLShortVideoUploader {

    /** No answer came from the storage. */
    private static final int ERROR_NETWORK = -1;

    private final PLUploadSetting mUploadSetting;
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private PLUploadResultListener mUploadResultListener;

    public PLShortVideoUploader(Context context, PLUploadSetting setting) {
        mUploadSetting = setting;
    }

    public void setUploadResultListener(PLUploadResultListener listener) {
        mUploadResultListener = listener;
    }

    /**
     * @param filepath the video to upload
     * @param key      the name to store it under
     * @param token    the upload token from the app's server
     */
    public void startUpload(String filepath, String key, String token) {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("key", key)
                .addFormDataPart("file", key, RequestBody.create(new File(filepath), MediaType.get("application/octet-stream")))
                .build();
        Request request = new Request.Builder()
                .url(mUploadSetting.getUploadUrl())
                .post(body)
                .build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailed(ERROR_NETWORK, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                if (!response.isSuccessful()) {
                    postFailed(response.code(), text);
                    return;
                }
                try {
                    final JSONObject result = new JSONObject(text);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mUploadResultListener.onUploadVideoSuccess(result);
                        }
                    });
                } catch (JSONException e) {
                    postFailed(response.code(), text);
                }
            }
        });
    }

    private void postFailed(final int statusCode, final String error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mUploadResultListener.onUploadVideoFailed(statusCode, error);
            }
        });
    }
}
