/*
 * Connects the "my" page view to MainService for two requests: getzhuye, a paged load keyed by
 * user_id and to_user_id, and hfwdolookuser. Each method passes its strings unchanged to
 * MainService together with an anonymous ComResultListener built on the same view. A non-null
 * result goes to the matching view Success callback. On error, the base listener's handling runs
 * first and then the view's progress is hidden.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.HomePageInfoModel;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.MainMyContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

public class MainMyPresenter implements MainMyContract.MainMyPresenter {
    private MainMyContract.MainMyView mView;
    private MainService mainService;

    public MainMyPresenter(MainMyContract.MainMyView mView) {
        this.mView = mView;
        // The service is created once per presenter and handed the view, so both requests below
        // share this one instance.
        mainService = new MainService(mView);
    }


    @Override
    public void start() {

    }

    @Override
    public void getzhuye(String user_id, String to_user_id, String page) {
        mainService.getzhuye(user_id, to_user_id, page, new ComResultListener<HomePageInfoModel>(mView) {
            @Override
            public void success(HomePageInfoModel bean) {
                // A null result is dropped: no view callback runs, and nothing here hides progress
                // on this path.
                if (bean != null) {
                    mView.getzhuyeSuccess(bean);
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
        // The view-facing name hfwdolookuser maps onto MainService.guanzhu, and the three strings
        // keep their order.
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
