/*
 * Fetches the followed-user list by page and sends guanzhu requests, passing non-null results to
 * the view. Both listeners toast server messages through ComResultListener and then hide progress.
 * Network and parse failures fall through to the parent's errorHandle, which hides progress and
 * shows a generic toast.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.GuanzhuModel;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.GuanzhuContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

public class GuanzhuPresenter implements GuanzhuContract.GuanzhuPresenter {

	private GuanzhuContract.GuanzhuView mView;
	private MainService mainService;

	public GuanzhuPresenter(GuanzhuContract.GuanzhuView view) {
		mView = view;
		mainService = new MainService(mView);
	}

	@Override
	public void start() {

	}

	@Override
	public void getlooklist(String user_id, String page) {
        // The page string comes from the caller; nothing here tracks which page was loaded.
        mainService.getlooklist(user_id, page,new ComResultListener<GuanzhuModel>(mView) {
            @Override
            public void success(GuanzhuModel data) {
                if (data!=null){
                    // A null model produces no view callback.
                    mView.getlooklistSuccess(data);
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
	public void guanzhu(String user_id, String follow_user_id, String type) {
        mainService.guanzhu(user_id, follow_user_id, type,new ComResultListener<BaseBean>(mView) {
            @Override
            public void success(BaseBean data) {
                if (data!=null){
                    mView.guanzhuSuccess(data);
                }
            }
            @Override
                public void error(int code, String msg) {
                    super.error(code, msg);
                    // Hides progress even when the parent showed no toast, e.g. for a null or
                    // "null" message.
                    mView.hideProgress();
            }
        });
	}
}
