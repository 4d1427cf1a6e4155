package com.zalnonex.huaifuwang.support;

import android.content.Context;

import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;

/**
 * A user who is logged in: what LoginActivity stores on a successful login.
 */
public final class Session {

    private Session() {
    }

    /**
     * Key names must match the ones the app reads, or the app finds no logged-in user.
     */
    public static void loggedIn(Context context, String userId, String tel, String areaId) {
        SharePreferencesUtil.putString(context, "tel", tel);
        SharePreferencesUtil.putString(context, "user_id", userId);
        SharePreferencesUtil.putString(context, "area_id", areaId);
    }
}
