/*
 * Backs the recruit detail view with two requests: loading a RecruitDetailModel by content_id, and
 * recruittoresume for a recruit and a user. Both pass a ComResultListener bound to the view and
 * forward a non-null result to the matching Success callback. On error, the base listener acts
 * before progress is hidden.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.RecruitDetailModel;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.RecruitDetailContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

public class RecruitDetailPresenter implements RecruitDetailContract.RecruitDetailPresenter {
    private RecruitDetailContract.RecruitDetailView mView;
    private MainService mainService;

    public RecruitDetailPresenter(RecruitDetailContract.RecruitDetailView mView) {
        this.mView = mView;
        mainService = new MainService(mView);
    }



    @Override
    public void start() {

    }

    @Override
    public void recruitdetail(String content_id) {
        // A null model is ignored, so recruitdetailSuccess is never called with null.
        mainService.recruitdetail(content_id, new ComResultListener<RecruitDetailModel>(mView) {
            @Override
            public void success(RecruitDetailModel bean) {
                if (bean != null) {
                    mView.recruitdetailSuccess(bean);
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
    public void recruittoresume(String recruit_id, String user_id) {
        // Independent of recruitdetail: nothing here checks that the detail has loaded, so this
        // can run before or without it.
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
