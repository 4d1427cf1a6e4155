/*
 * Wires the organ release view to a single request, recruittoresume, which forwards recruit_id and
 * user_id to MainService. A non-null BaseBean goes to recruittoresumeSuccess. On error, the base
 * listener's handling runs and then the view's progress is hidden.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.OrganReleaseContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

public class OrganReleasePresenter implements OrganReleaseContract.OrganReleasePresenter {
    private OrganReleaseContract.OrganReleaseView mView;
    private MainService mainService;

    public OrganReleasePresenter(OrganReleaseContract.OrganReleaseView mView) {
        this.mView = mView;
        mainService = new MainService(mView);
    }



    @Override
    public void start() {

    }

    @Override
    public void recruittoresume(String recruit_id, String user_id) {
        // Argument order is recruit_id then user_id; both are strings, so swapping them would
        // still compile.
        mainService.recruittoresume(recruit_id, user_id, new ComResultListener<BaseBean>(mView) {
            @Override
            public void success(BaseBean bean) {
                if (bean != null) {
                    mView.recruittoresumeSuccess(bean);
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
