/*
 * Connects the settings screen to MainService for closing the account and for fetching the warning
 * text shown before it. Each call passes a ComResultListener bound to the view. On success with a
 * body, the listener forwards it to the view's callback. On a server error, it runs the base
 * handling and then hides the view's progress.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.SetContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

/**
 * Presenter for the settings screen: closing the account and the warning text shown before it.
 */
public class SetPresenter implements SetContract.SetPresenter {

    private SetContract.SetView mView;
    private MainService mainService;

    /**
     * MainService is given the view as well, so one view object serves both the service and the
     * callbacks below.
     */
    public SetPresenter(SetContract.SetView view) {
        mView = view;
        mainService = new MainService(mView);
    }

    @Override
    public void posthfwLogoff(String user_mobile) {
        // The account is named by its phone number.
        mainService.posthfwLogoff(user_mobile, new ComResultListener<BaseBean>(mView) {
            @Override
            public void success(BaseBean data) {
                // A success with no body is dropped silently, and the view's callback is not
                // called.
                if (data != null) {
                    mView.posthfwLogoffSuccess(data);
                }
            }

            @Override
            public void error(int code, String msg) {
                // The base error handling runs first, and only then is the progress indicator
                // hidden.
                super.error(code, msg);
                mView.hideProgress();
            }
        });
    }

    @Override
    public void posthfwLogoffRemind() {
        // Takes no argument, so the warning text does not depend on the account.
        mainService.posthfwLogoffRemind(new ComResultListener<BaseBean>(mView) {
            @Override
            public void success(BaseBean data) {
                if (data != null) {
                    mView.posthfwLogoffRemindSuccess(data);
                }
            }

            @Override
            public void error(int code, String msg) {
                // Same order as above: base handling, then hide progress, so the screen is not
                // left waiting.
                super.error(code, msg);
                mView.hideProgress();
            }
        });
    }
}
