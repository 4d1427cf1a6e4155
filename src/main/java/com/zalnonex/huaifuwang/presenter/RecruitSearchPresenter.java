/*
 * Supports the recruit search view with a search by title within area_id, paged by page and limit,
 * plus the recruittoresume call. Both forward their strings unchanged to MainService with a
 * view-bound ComResultListener and pass non-null results to the Success callback. On error, the
 * base listener's handling runs and then progress is hidden. The search returns the same
 * RecruitModel as RecruitPresenter's filtered search, but here failures get no separate error
 * callback.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.RecruitModel;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.RecruitSearchContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

public class RecruitSearchPresenter implements RecruitSearchContract.RecruitSearchPresenter {
    private RecruitSearchContract.RecruitSearchView mView;
    private MainService mainService;

    public RecruitSearchPresenter(RecruitSearchContract.RecruitSearchView mView) {
        this.mView = mView;
        mainService = new MainService(mView);
    }



    @Override
    public void start() {

    }

    @Override
    public void recruitsearch(String title, String area_id, String page, String limit) {
        // Order is title, area_id, page, limit; all are strings, so a swap would not be caught at
        // compile time.
        mainService.recruitsearch(title, area_id, page, limit, new ComResultListener<RecruitModel>(mView) {
            @Override
            public void success(RecruitModel bean) {
                if (bean != null) {
                    mView.recruitsearchSuccess(bean);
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
