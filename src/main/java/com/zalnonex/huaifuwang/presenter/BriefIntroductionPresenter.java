/*
 * Sends the user's profile body through MainService and reports a non-null result to the view. On
 * a server error code, ComResultListener's toast runs first and then progress is hidden.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.MyInfomationBody;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.BriefIntroductionContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

public class BriefIntroductionPresenter implements BriefIntroductionContract.BriefIntroductionPresenter {

	private BriefIntroductionContract.BriefIntroductionView mView;
	private MainService mainService;

	public BriefIntroductionPresenter(BriefIntroductionContract.BriefIntroductionView view) {
		mView = view;
		mainService = new MainService(mView);
	}

	@Override
	public void start() {

	}

	@Override
	public void hfwsetUserInfo(MyInfomationBody myInfomationBody) {
        mainService.hfwsetUserInfo(myInfomationBody,new ComResultListener<BaseBean>(mView) {
            @Override
            public void success(BaseBean data) {
                // A null result is dropped without any view callback, so the view keeps waiting.
                if (data!=null){
                    mView.hfwsetUserInfoSuccess(data);
                }
            }
            @Override
                public void error(int code, String msg) {
                    super.error(code, msg);
                    // Runs after the parent's toast, so the loading dialog closes even when no
                    // message was shown.
                    mView.hideProgress();
            }
        });
	}
}
