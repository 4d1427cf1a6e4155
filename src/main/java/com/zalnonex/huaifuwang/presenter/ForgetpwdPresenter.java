/*
 * Forwards posthfwFindCode and posthfwForgetPwd to MainService and reports non-null BaseBean
 * results to the view. On error codes, each first shows a non-empty server message through the
 * parent and then hides progress.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.ForgetpwdContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

public class ForgetpwdPresenter implements ForgetpwdContract.ForgetpwdPresenter {

	private ForgetpwdContract.ForgetpwdView mView;
	private MainService mainService;

	public ForgetpwdPresenter(ForgetpwdContract.ForgetpwdView view) {
		mView = view;
		mainService = new MainService(mView);
	}

	@Override
	public void start() {

	}

	@Override
	public void posthfwFindCode(String phone) {
        // Only the phone is sent; the call passes no other input to MainService.
        mainService.posthfwFindCode(phone,new ComResultListener<BaseBean>(mView) {
            @Override
            public void success(BaseBean data) {
                if (data!=null){
                    mView.posthfwFindCodeSuccess(data);
                }
            }
            @Override
                public void error(int code, String msg) {
                    super.error(code, msg);
                    // Hides progress after the parent's toast, so a failed code request leaves no
                    // loading dialog behind.
                    mView.hideProgress();
            }
        });
	}

	@Override
	public void posthfwForgetPwd(String phone, String yzm, String pwd) {
        // phone, yzm and pwd go out unchanged, with no local validation.
        mainService.posthfwForgetPwd(phone, yzm, pwd,new ComResultListener<BaseBean>(mView) {
            @Override
            public void success(BaseBean data) {
                if (data!=null){
                    mView.posthfwForgetPwdSuccess(data);
                }
            }
            @Override
                public void error(int code, String msg) {
                    // The parent shows a non-empty message, then this hides progress.
                    super.error(code, msg);
                    mView.hideProgress();
            }
        });
	}
}
