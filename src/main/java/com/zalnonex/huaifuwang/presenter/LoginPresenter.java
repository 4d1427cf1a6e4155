/*
 * Logs in either with phone and password or with a WeChat open id, and both routes deliver a
 * non-null WechatregistrationModel to LoginSuccess. Errors toast through ComResultListener and
 * hide progress; the open-id path also reports the message to the view.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.WechatregistrationModel;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.LoginContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

public class LoginPresenter implements LoginContract.LoginPresenter {

	private LoginContract.LoginView mView;
	private MainService mainService;

	public LoginPresenter(LoginContract.LoginView view) {
		mView = view;
		mainService = new MainService(mView);
	}

	@Override
	public void start() {

	}

	@Override
	public void postLogin(String phone, String pwd) {
		mainService.postLogin(phone, pwd,new ComResultListener<WechatregistrationModel>(mView) {
			@Override
			public void success(WechatregistrationModel data) {
				if (data!=null){
					// Both login routes end in this same view callback, so the view cannot tell
					// which route succeeded.
					mView.LoginSuccess(data);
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
	public void posthfwWXOpenid(String weixin_open_id) {
		mainService.posthfwWXOpenid(weixin_open_id,new ComResultListener<WechatregistrationModel>(mView) {
			@Override
			public void success(WechatregistrationModel data) {
				if (data!=null){
					mView.LoginSuccess(data);
				}
			}
			@Override
			public void error(int code, String msg) {
				super.error(code, msg);
				// msg may be null here, because BaseService passes null when the response has no
				// "msg" key.
				mView.posthfwWXOpenidError(msg);
				mView.hideProgress();
			}
		});
	}

}
