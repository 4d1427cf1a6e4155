/*
 * Sends the open ids and phone to posthfwBindOpenid and hands a non-null WechatregistrationModel
 * to the view. Error codes toast through ComResultListener and then hide progress.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.WechatregistrationModel;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.FederatedloginuserContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

public class FederatedloginuserPresenter implements FederatedloginuserContract.FederatedloginuserPresenter {

	private FederatedloginuserContract.FederatedloginuserView mView;
	private MainService mainService;

	public FederatedloginuserPresenter(FederatedloginuserContract.FederatedloginuserView view) {
		mView = view;
		mainService = new MainService(mView);
	}

	@Override
	public void start() {

	}

	@Override
	public void posthfwBindOpenid(String weixin_open_id, String page, String qq_open_id, String phone) {
        // Both open-id fields and page are passed as given, so either one may be empty at the
        // caller's choice.
        mainService.posthfwBindOpenid(weixin_open_id, page, qq_open_id, phone,new ComResultListener<WechatregistrationModel>(mView) {
            @Override
            public void success(WechatregistrationModel data) {
                if (data!=null){
                    // A null model is ignored, so the view gets neither success nor error in that
                    // case.
                    mView.posthfwBindOpenidSuccess(data);
                }
            }
            @Override
                public void error(int code, String msg) {
                    // The parent toasts a valid message, then this hides progress.
                    super.error(code, msg);
                    mView.hideProgress();
            }
        });
	}
}
