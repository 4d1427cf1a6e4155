/*
 * Loads the service-type tabs for the same-city service screen. getFuwuType sends area_id to
 * MainService through a view-bound ComResultListener. A non-null SameCityServiceTabTitleModel is
 * passed to getFuwuTypeSuccess. On error, the base listener's handling runs and then progress is
 * hidden.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.SameCityServiceTabTitleModel;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.SameCityServiceTitleContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

public class SameCityServiceTitlePresenter implements SameCityServiceTitleContract.SameCityServiceTitlePresenter {
    private SameCityServiceTitleContract.SameCityServiceTitleView mView;
    private MainService mainService;

    public SameCityServiceTitlePresenter(SameCityServiceTitleContract.SameCityServiceTitleView mView) {
        this.mView = mView;
        mainService = new MainService(mView);
    }



    @Override
    public void start() {

    }

    @Override
    public void getFuwuType(String area_id) {
        // Tabs are fetched per area_id; each call triggers its own getFuwuTypeSuccess.
        mainService.getFuwuType(area_id, new ComResultListener<SameCityServiceTabTitleModel>(mView) {
            @Override
            public void success(SameCityServiceTabTitleModel bean) {
                // A null model is ignored, so getFuwuTypeSuccess is only ever called with a
                // result.
                if (bean != null) {
                    mView.getFuwuTypeSuccess(bean);
                }
            }

            @Override
            public void error(int code, String msg) {
                super.error(code, msg);
                // No retry happens here; the view has to call getFuwuType again to reload the
                // tabs.
                mView.hideProgress();
            }
        });
    }
}
