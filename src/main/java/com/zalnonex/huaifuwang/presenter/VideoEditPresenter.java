/*
 * Connects the video edit screen to MainService for the upload token. The view receives it in
 * huaifuwanggetTokenSuccess before any upload. A server error gets the base handling and then
 * hides progress, so the view gets no token callback in that case.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.TokenModel;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.VideoEditContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

/**
 * Presenter for the video edit screen: fetches the upload token before the video is uploaded.
 */
public class VideoEditPresenter implements VideoEditContract.VideoEditPresenter {

    private VideoEditContract.VideoEditView mView;
    private MainService mainService;

    public VideoEditPresenter(VideoEditContract.VideoEditView view) {
        mView = view;
        mainService = new MainService(mView);
    }

    @Override
    public void huaifuwanggetToken() {
        // The listener is bound to mView, which is also what MainService was built with.
        mainService.huaifuwanggetToken(new ComResultListener<TokenModel>(mView) {
            @Override
            public void success(TokenModel data) {
                // Only a non-null token is passed on, so the view need not check for null.
                if (data != null) {
                    mView.huaifuwanggetTokenSuccess(data);
                }
            }

            @Override
            public void error(int code, String msg) {
                // Base handling first, then hide the progress indicator.
                super.error(code, msg);
                mView.hideProgress();
            }
        });
    }
}
