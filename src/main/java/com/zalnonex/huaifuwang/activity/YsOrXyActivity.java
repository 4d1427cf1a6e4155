/*
 * Shows a web page whose URL comes from the launching intent and puts each page's title in the
 * title bar. While the page has back history, the back key moves back through that history instead
 * of leaving the screen.
 */
package com.zalnonex.huaifuwang.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.base.BaseTitleActivity;
import com.zalnonex.huaifuwang.utils.Tools;

public class YsOrXyActivity extends BaseTitleActivity {
    /**
     * Extra key shared by startInstance and getIntentData.
     */
    private static String YS_XY_URL = "YS_XY_URL";
    private String mUrl = "";

    private WebView mWvYsxy;

    /**
     * Only builds the Intent; the caller has to start it.
     */
    public static Intent startInstance(Context context, String url) {
        Intent intent = new Intent(context, YsOrXyActivity.class);
        intent.putExtra(YS_XY_URL, url);
        return intent;
    }

    @Override
    public void initView() {
        setStatusBar("#ffffff", false);
        mWvYsxy = findViewById(R.id.wv_ysxy);
    }

    @Override
    public void initData() {
        // Must run before loadUrl so that mUrl holds the passed address and not the empty default.
        getIntentData();
        setLeft(R.mipmap.ic_back_black);
        setTitleBg(R.color.cl_FFFFFF);
        Tools.webSet(mWvYsxy);
        mWvYsxy.loadUrl(mUrl);
        // A plain WebViewClient keeps followed links inside this view.
        mWvYsxy.setWebViewClient(new WebViewClient());
        mWvYsxy.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title argument is not used; getWebTitle reads the title from the current
                // history entry.
                getWebTitle();
            }
        });
    }


    private void getWebTitle() {

        WebHistoryItem currentItem = mWvYsxy.copyBackForwardList().getCurrentItem();
        if (currentItem != null) {
            Log.e("getWebTitle: ", currentItem.getTitle());
            setTitle(currentItem.getTitle(), R.color.cl_333333);
        }
    }

    @Override
    public int setContentView() {
        return R.layout.activity_ys_or_xy;
    }

    private void getIntentData() {
        if (getIntent() != null) {
            // Leaves mUrl null if the intent has no such extra.
            mUrl = getIntent().getStringExtra(YS_XY_URL);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only applies when the WebView has an earlier page; otherwise the key goes to the normal
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWvYsxy.canGoBack()) {
            // goBack()表示返回WebView的上一页面
            onWebViewGoBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    //WebView返回上一个历史页面
    private void onWebViewGoBack() {
        // Copied before goBack, so its current index still points at the page being left.
        WebBackForwardList list = mWvYsxy.copyBackForwardList();
        mWvYsxy.goBack();
        // goBack is asynchronous, so the title bar takes the title of the entry gone back to.
        setTitle(list.getItemAtIndex(list.getCurrentIndex() - 1).getTitle(), R.color.cl_333333);
    }


}
