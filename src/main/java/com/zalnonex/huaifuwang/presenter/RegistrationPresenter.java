/*
 * Drives the registration view through four MainService requests: sending a code to a phone,
 * listing areas by parent_id, registering with mobile and code, and an open-id variant that
 * returns WechatregistrationModel. Each call forwards its arguments with a ComResultListener bound
 * to the view and passes a non-null result to the matching view callback. On error, the base
 * listener's handling runs and then progress is hidden. The presenter keeps nothing between calls,
 * so only the view decides the order in which the code is sent, an area is picked and registration
 * happens.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.AreaModel;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.RegistrationModel;
import com.zalnonex.huaifuwang.bean.WechatregistrationModel;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.RegistrationContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

public class RegistrationPresenter implements RegistrationContract.RegistrationPresenter {
    private RegistrationContract.RegistrationView mView;
    private MainService mainService;

    public RegistrationPresenter(RegistrationContract.RegistrationView mView) {
        this.mView = mView;
        mainService = new MainService(mView);
    }



    @Override
    public void start() {

    }

    @Override
    public void hfwRegister(String user_mobile, String code, String user_password, String user_type, String area_id, String invite_code) {
        // Six strings go in the order mobile, code, password, user_type, area_id, invite_code; a
        // swap compiles but sends the wrong fields.
        mainService.posthfwRegister(user_mobile, code, user_password, user_type, area_id, invite_code, new ComResultListener<RegistrationModel>(mView) {
            @Override
            public void success(RegistrationModel bean) {
                if (bean != null) {
                    mView.hfwRegisterSuccess(bean);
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
    public void hfwCode(String phone) {
        // A non-null BaseBean goes to hfwCodeSuccess; nothing here limits how often a code can be
        // requested for the same phone.
        mainService.posthfwCode(phone, new ComResultListener<BaseBean>(mView) {
            @Override
            public void success(BaseBean bean) {
                if (bean != null) {
                    mView.hfwCodeSuccess(bean);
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
    public void useappgetlist(String parent_id) {
        // Each call, with whatever parent_id, gets its own listener and its own
        // useappgetlistSuccess, so results of overlapping calls arrive separately.
        mainService.postuseappgetlist(parent_id, new ComResultListener<AreaModel>(mView) {
            @Override
            public void success(AreaModel bean) {
                if (bean != null) {
                    mView.useappgetlistSuccess(bean);
                }
            }

            @Override
            public void error(int code, String msg) {
                super.error(code, msg);
                mView.hideProgress();
            }
        });
    }

    /**
     * Like hfwRegister, but it also sends login_type and weixin_open_id and returns a different model type.
     */
    @Override
    public void posthfwOpenidRegister(String user_mobile, String user_password, String code, String login_type,
                                      String weixin_open_id, String user_type, String area_id, String invite_code) {
        // The order here is mobile, password, code, whereas hfwRegister passes mobile, code,
        // password. Each matches its own service method, so neither should be aligned with the
        // other.
        mainService.posthfwOpenidRegister(user_mobile, user_password, code, login_type, weixin_open_id, user_type, area_id, invite_code, new ComResultListener<WechatregistrationModel>(mView) {
            @Override
            public void success(WechatregistrationModel bean) {
                if (bean != null) {
                    mView.posthfwOpenidRegisterSuccess(bean);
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
