/*
 * Drives one view through three MainService requests: fetching user info by user_id, saving a
 * MyInfomationBody, and getting a TokenModel. Each call passes a ComResultListener tied to the
 * view. A non-null result is handed to the view's matching Success callback. An error runs the
 * base listener's handling before progress is hidden. The presenter holds only the view and the
 * service built in its constructor, so the three calls can be issued in any order and each reports
 * back on its own.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.MyInfomationBody;
import com.zalnonex.huaifuwang.bean.MyInfomationModel;
import com.zalnonex.huaifuwang.bean.TokenModel;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.MyInfomationContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

public class MyInfomationPresenter implements MyInfomationContract.MyInfomationPresenter {
    private MyInfomationContract.MyInfomationView mView;
    private MainService mainService;

    public MyInfomationPresenter(MyInfomationContract.MyInfomationView mView) {
        this.mView = mView;
        mainService = new MainService(mView);
    }



    @Override
    public void start() {

    }

    @Override
    public void hfwgetUserInfo(String user_id) {
        mainService.hfwgetUserInfo(user_id, new ComResultListener<MyInfomationModel>(mView) {
            @Override
            public void success(MyInfomationModel bean) {
                // With a null result no callback runs, so hfwgetUserInfoSuccess cannot be the
                // view's only way out of a loading state.
                if (bean != null) {
                    mView.hfwgetUserInfoSuccess(bean);
                }
            }

            @Override
            public void error(int code, String msg) {
                super.error(code, msg);
                mView.hideProgress();
            }
        });
    }

    @Override
    public void hfwsetUserInfo(MyInfomationBody myInfomationBody) {
        // The body object is passed through as is; this presenter neither builds nor checks it.
        mainService.hfwsetUserInfo(myInfomationBody, new ComResultListener<BaseBean>(mView) {
            @Override
            public void success(BaseBean bean) {
                if (bean != null) {
                    mView.hfwsetUserInfoSuccess(bean);
                }
            }

            @Override
            public void error(int code, String msg) {
                super.error(code, msg);
                mView.hideProgress();
            }
        });
    }

    @Override
    public void huaifuwanggetToken() {
        // Takes no arguments; the only thing supplied is the view-bound listener that receives the
        // TokenModel.
        mainService.huaifuwanggetToken(new ComResultListener<TokenModel>(mView) {
            @Override
            public void success(TokenModel bean) {
                if (bean != null) {
                    mView.huaifuwanggetTokenSuccess(bean);
                }
            }

            @Override
            public void error(int code, String msg) {
                super.error(code, msg);
                mView.hideProgress();
            }
        });
    }
}
