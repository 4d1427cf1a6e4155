package com.zalnonex.huaifuwang.base;

import android.app.Activity;

/**
 * What the services, listeners and adapters call on a screen: its activity, toasts and the
 * progress indicator.
 */
public interface Viewable {

    Activity getTargetActivity();

    void showToast(String msg);

    /**
     * Separate from hideProgress: every path that shows the indicator, errors included, must hide
     * it again.
     */
    void showProgress();

    void hideProgress();
}
