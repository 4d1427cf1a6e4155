/*
 * Connects the single dynamic player to MainService.guanzhu for following or unfollowing the
 * poster. A non-null reply goes to hfwdolookuserSuccess. A server error gets the base handling and
 * then hides the view's progress.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.TikTokDongtaiContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

/**
 * Presenter for the single dynamic's player: following the user who posted it.
 */
public class TikTokDongtaiPresenter implements TikTokDongtaiContract.TikTokDongtaiPresenter {

    private TikTokDongtaiContract.TikTokDongtaiView mView;
    private MainService mainService;

    public TikTokDongtaiPresenter(TikTokDongtaiContract.TikTokDongtaiView view) {
        mView = view;
        mainService = new MainService(mView);
    }

    @Override
    public void hfwdolookuser(String user_id, String follow_user_id, String type) {
        // user_id is the one doing the following, and follow_user_id is the one being followed.
        // type is passed through unchanged to guanzhu.
        mainService.guanzhu(user_id, follow_user_id, type, new ComResultListener<BaseBean>(mView) {
            @Override
            public void success(BaseBean data) {
                // Null replies are ignored, so the view's success callback only ever receives a
                // body.
                if (data != null) {
                    mView.hfwdolookuserSuccess(data);
                }
            }

            @Override
            public void error(int code, String msg) {
                // Calling super first keeps the base error reporting before the progress indicator
                // is removed.
                super.error(code, msg);
                mView.hideProgress();
            }
        });
    }
}
