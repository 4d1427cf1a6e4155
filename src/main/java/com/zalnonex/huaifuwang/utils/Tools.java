/*
 * Applies one shared set of WebView settings so that every page loaded through this helper gets
 * the same script, storage and layout behaviour.
 */
package com.zalnonex.huaifuwang.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class Tools {

    /**
     * 网页通用设置：开 JS（页面会调 addJavascriptInterface 注入的对象）和 DOM 存储，页面适应屏幕宽度
     */
    public static void webSet(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport together with overview mode makes a page use its viewport meta width and
        // start zoomed out.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // This encoding is used only when the page itself declares no charset.
        settings.setDefaultTextEncodingName("UTF-8");
    }
}
