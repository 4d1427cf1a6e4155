/*
 * Stand-in for UMShareAPI of the Umeng share/login SDK (com.umeng.socialize), which no registry here
 * serves; written from LoginActivity's WeChat sign-in. There is no WeChat here: getPlatformInfo
 * answers onComplete with the profile that a test set through setPlatformInfo, otherwise onError.
 * The authorization it records is kept in the app's SharedPreferences until deleteOauth.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String PREFS_NAME = "umeng_socialize_auth";
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    /** 测试设置的各平台用户资料（openid 在 "uid"，另有 "name"、"iconurl"） */
    private static final Map<SHARE_MEDIA, Map<String, String>> sPlatformInfo = new EnumMap<>(SHARE_MEDIA.class);

    private final SharedPreferences mAuthPrefs;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        mAuthPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    /**
     * Test hook: the profile that getPlatformInfo answers for the platform; null takes it away, so
     * that getPlatformInfo reports onError again.
     */
    public static void setPlatformInfo(SHARE_MEDIA platform, Map<String, String> info) {
        if (info == null) {
            sPlatformInfo.remove(platform);
        } else {
            sPlatformInfo.put(platform, new HashMap<>(info));
        }
    }

    /**
     * 平台客户端（微信）是否已安装
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return mAuthPrefs.getBoolean(platform.name(), false);
    }

    /**
     * 取消授权，成功后回调 onComplete，资料为 null
     */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        mAuthPrefs.edit().remove(platform.name()).apply();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_DELETE, null);
            }
        });
    }

    /**
     * 授权并获取用户资料
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> info = sPlatformInfo.get(platform);
        if (info != null) {
            mAuthPrefs.edit().putBoolean(platform.name(), true).apply();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (info != null) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(info));
                } else {
                    listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("没有可用的" + platform + "授权"));
                }
            }
        });
    }
}
