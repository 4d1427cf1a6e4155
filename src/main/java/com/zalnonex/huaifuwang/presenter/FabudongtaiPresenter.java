/*
 * Forwards releaseDongtai and huaifuwanggetToken to MainService, each with a ComResultListener
 * that passes non-null results to the matching view callback. On a server error code, both run the
 * parent's message toast before hiding progress, and transport failures use the parent's
 * errorHandle unchanged.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.TokenModel;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.FabudongtaiContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

public class FabudongtaiPresenter implements FabudongtaiContract.FabudongtaiPresenter {

	private FabudongtaiContract.FabudongtaiView mView;
	private MainService mainService;

	public FabudongtaiPresenter(FabudongtaiContract.FabudongtaiView view) {
		mView = view;
		mainService = new MainService(mView);
	}

	@Override
	public void start() {

	}

	@Override
	public void releaseDongtai(String user_id, String name, String avatar, String content, String list_image, String video_path) {
        // All six strings are passed through as given, with no checks for null or empty values.
        mainService.releaseDongtai(user_id, name, avatar, content, list_image, video_path,new ComResultListener<BaseBean>(mView) {
            @Override
            public void success(BaseBean data) {
                // A null body produces no callback, so the view is not told the release finished.
                if (data!=null){
                    mView.releaseDongtaiSuccess(data);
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
	public void huaifuwanggetToken() {
        // The TokenModel reaches the view only through huaifuwanggetTokenSuccess, and only when
        // non-null.
        mainService.huaifuwanggetToken(new ComResultListener<TokenModel>(mView) {
            @Override
            public void success(TokenModel data) {
                if (data!=null){
                    mView.huaifuwanggetTokenSuccess(data);
                }
            }
            @Override
                public void error(int code, String msg) {
                    super.error(code, msg);
                    // Hides progress for token failures as well, since both requests share the
                    // same view.
                    mView.hideProgress();
            }
        });
	}
}
