/*
 * Loads company details for the same-city organ view: getCompanyInfo passes company_id to
 * MainService with a view-bound ComResultListener. A non-null SameCityOrganModel goes to
 * getCompanyInfoSuccess. On error, the base listener's handling runs before the view's progress is
 * hidden.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.SameCityOrganModel;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.SameCityOrganContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

public class SameCityOrganPresenter implements SameCityOrganContract.SameCityOrganPresenter {
    private SameCityOrganContract.SameCityOrganView mView;
    private MainService mainService;

    public SameCityOrganPresenter(SameCityOrganContract.SameCityOrganView mView) {
        this.mView = mView;
        mainService = new MainService(mView);
    }



    @Override
    public void start() {

    }

    @Override
    public void getCompanyInfo(String company_id) {
        mainService.getCompanyInfo(company_id, new ComResultListener<SameCityOrganModel>(mView) {
            @Override
            public void success(SameCityOrganModel bean) {
                // A null model produces no callback, so the view hears nothing on that path.
                if (bean != null) {
                    mView.getCompanyInfoSuccess(bean);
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
