/*
 * Fetches a paged, filtered service list for the same-city service fragment view. getFuwuList
 * forwards page, limit, type_id and title to MainService with a ComResultListener bound to the
 * view. A non-null SameCityServiceModel goes to getFuwuListSuccess. On error, the base listener
 * runs before progress is hidden.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.SameCityServiceModel;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.SameCityServiceFragmentContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

public class SameCityServiceFragmentPresenter implements SameCityServiceFragmentContract.SameCityServiceFragmentPresenter {
    private SameCityServiceFragmentContract.SameCityServiceFragmentView mView;
    private MainService mainService;

    public SameCityServiceFragmentPresenter(SameCityServiceFragmentContract.SameCityServiceFragmentView mView) {
        this.mView = mView;
        mainService = new MainService(mView);
    }



    @Override
    public void start() {

    }

    @Override
    public void getFuwuList(String page,String limit,String type_id,String title) {
        // The arguments are passed in the order page, limit, type_id, title.
        mainService.getFuwuList(page,limit,type_id,title, new ComResultListener<SameCityServiceModel>(mView) {
            @Override
            public void success(SameCityServiceModel bean) {
                // All four inputs are strings passed unchanged; nothing here checks page or limit,
                // so the caller must supply valid values.
                if (bean != null) {
                    mView.getFuwuListSuccess(bean);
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
