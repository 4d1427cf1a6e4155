/*
 * Shows a resume web page in a WebView. startInstances passes the page URL as an intent extra,
 * initData reads it, configures the view and loads it. Page scripts can reach the object
 * registered under the name jsyHfw, and goBack lets them close this screen.
 */
package com.zalnonex.huaifuwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.base.BaseActivity;
import com.zalnonex.huaifuwang.utils.Tools;

public class ResumeWebViewActivity extends BaseActivity {

    private WebView mWebView;

    private String resumeUrl = "";
    /**
     * Extra key shared by startInstances, which writes the URL, and getIntents, which reads it.
     */
    private static String RESUME_URL = "resume_url";

    public static void startInstances(Activity activity, String url) {
        Intent intent = new Intent(activity, ResumeWebViewActivity.class);
        intent.putExtra(RESUME_URL, url);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_resume_webview;
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.web_view);

        setStatusBar("#21adfd", true);
    }

    @Override
    public void initData() {
        getIntents();
        Tools.webSet(mWebView);
        mWebView.loadUrl(resumeUrl);

        Log.e("initData: ", resumeUrl);

        // Setting any WebViewClient keeps link navigation inside this view instead of handing it
        // to an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addJavascriptInterface(getTargetActivity(), "jsyHfw");
    }

    private void getIntents() {
        // A missing extra leaves resumeUrl as "", which is then what loadUrl receives.
        if (getIntent().getStringExtra(RESUME_URL) == null) {
        } else {
            resumeUrl = getIntent().getStringExtra(RESUME_URL);
        }
    }

    /**
     * Annotated so JavaScript in the loaded page can call it through the jsyHfw bridge. It closes
     * the activity through closeActivity.
     */
    @JavascriptInterface
    public void goBack() {
        closeActivity();
    }
}
