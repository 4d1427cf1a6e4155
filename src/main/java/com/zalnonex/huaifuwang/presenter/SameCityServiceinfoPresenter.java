/*
 * Loads one service's details for the same-city service info view. getFuwuInfo passes service_id
 * to MainService with a ComResultListener bound to the view. A non-null SameCityServiceinfoModel
 * is forwarded to getFuwuInfoSuccess. On error, the base listener runs and then progress is
 * hidden.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.SameCityServiceinfoModel;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.SameCityServiceinfoContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

public class SameCityServiceinfoPresenter implements SameCityServiceinfoContract.SameCityServiceinfoPresenter {
    private SameCityServiceinfoContract.SameCityServiceinfoView mView;
    private MainService mainService;

    public SameCityServiceinfoPresenter(SameCityServiceinfoContract.SameCityServiceinfoView mView) {
        this.mView = mView;
        mainService = new MainService(mView);
    }



    @Override
    public void start() {

    }

    @Override
    public void getFuwuInfo(String service_id) {
        // On error the base handling (with its toast) runs first, then the progress indicator is
        // hidden.
        mainService.getFuwuInfo(service_id, new ComResultListener<SameCityServiceinfoModel>(mView) {
            @Override
            public void success(SameCityServiceinfoModel bean) {
                // A null model reaches no callback. The presenter keeps no copy of past results,
                // so each getFuwuInfo call goes to MainService.
                if (bean != null) {
                    mView.getFuwuInfoSuccess(bean);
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
