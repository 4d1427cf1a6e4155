/*
 * Configures the library's base controller with layout id 0 and a false network warning. It holds
 * no state and adds no behaviour beyond these two overrides.
 */
package com.zalnonex.huaifuwang.view.controller;

import android.content.Context;

import androidx.annotation.NonNull;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * 竖屏视频流的控制器：自身没有布局，由每个条目的 TikTokView 显示封面和播放按钮
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * 视频流里没有移动网络提示的界面，移动网络下也直接播放
     */
    @Override
    public boolean showNetWarning() {
        return false;
    }
}
