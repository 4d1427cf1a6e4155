/*
 * Keeps the application context in a static field for code that has no page at hand. At startup it
 * runs the consent-gated init only when the stored IS_UN_AGREE_YS flag is false.
 */
package com.zalnonex.huaifuwang;

import android.app.Application;
import android.content.Context;

import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;

public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before init runs, so anything init calls can use getContext(). getContext
        // returns null until onCreate has run.
        context = getApplicationContext();
        // 已同意过隐私政策的用户，启动时直接初始化；未同意的等 MainActivity 的弹窗同意后再调 init()
        if (!SharePreferencesUtil.getBoolean(this, "IS_UN_AGREE_YS")) {
            init();
        }
    }

    /**
     * 全局的 Application Context，供拿不到页面的地方（请求头拦截器、工具类）使用
     */
    public static Context getContext() {
        return context;
    }

    /**
     * 用户同意《用户协议》与《隐私政策》之后才可以做的初始化（会收集设备信息的第三方 SDK 放在这里）。
     */
    public static void init() {
        // 目前 App 用到的库都不需要在这里先做初始化：网络、图片、播放器、上传各自按需创建。
    }
}
