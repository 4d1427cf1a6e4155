/*
 * Connects the organ homepage view to MainService for two calls: hfwjsyorganmain, a paged request
 * keyed by user_id and to_user_id, and hfwdolookuser. Both hand their strings straight to the
 * service with a ComResultListener built on the view. Non-null results go to the view's Success
 * callbacks. On error, the base listener's handling runs before progress is hidden.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.OrganZhuyeModel;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.OrganHomepageContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

public class OrganHomepagePresenter implements OrganHomepageContract.OrganHomepagePresenter {
    private OrganHomepageContract.OrganHomepageView mView;
    private MainService mainService;

    public OrganHomepagePresenter(OrganHomepageContract.OrganHomepageView mView) {
        this.mView = mView;
        mainService = new MainService(mView);
    }



    @Override
    public void start() {

    }

    @Override
    public void hfwjsyorganmain(String user_id, String to_user_id, String page) {
        // page is a string passed through unchanged; the caller picks the page value for each
        // load.
        mainService.hfwjsyorganmain(user_id, to_user_id, page, new ComResultListener<OrganZhuyeModel>(mView) {
            @Override
            public void success(OrganZhuyeModel bean) {
                if (bean != null) {
                    mView.hfwjsyorganmainSuccess(bean);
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
    public void hfwdolookuser(String user_id, String follow_user_id, String type) {
        // Identical to MainMyPresenter.hfwdolookuser, including the call to MainService.guanzhu,
        // so the two copies must be kept in step if that service signature changes.
        mainService.guanzhu(user_id, follow_user_id, type, new ComResultListener<BaseBean>(mView) {
            @Override
            public void success(BaseBean bean) {
                if (bean != null) {
                    mView.hfwdolookuserSuccess(bean);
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
