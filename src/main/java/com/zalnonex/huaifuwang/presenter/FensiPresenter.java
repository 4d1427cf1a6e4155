/*
 * Loads the user list page by page through getlookuserlist and sends guanzhu requests, delivering
 * non-null results to the view. Each listener uses ComResultListener's toast on error codes and
 * then hides progress, with network failures left to the parent's errorHandle.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.FensiModel;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.FensiContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

public class FensiPresenter implements FensiContract.FensiPresenter {

	private FensiContract.FensiView mView;
	private MainService mainService;

	public FensiPresenter(FensiContract.FensiView view) {
		mView = view;
		mainService = new MainService(mView);
	}

	@Override
	public void start() {

	}

	@Override
	public void getlookuserlist(String user_id, String page) {
        // page is passed as a string; this presenter keeps no page counter, so the caller tracks
        // paging.
        mainService.getlookuserlist(user_id, page,new ComResultListener<FensiModel>(mView) {
            @Override
            public void success(FensiModel data) {
                if (data!=null){
                    // Null list data triggers no callback, so an empty view must be handled by the
                    // caller.
                    mView.getlookuserlistSuccess(data);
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
        // user_id, follow_user_id and type are sent as given; the presenter does not interpret
        // type.
        mainService.guanzhu(user_id, follow_user_id, type,new ComResultListener<BaseBean>(mView) {
            @Override
            public void success(BaseBean data) {
                if (data!=null){
                    mView.guanzhuSuccess(data);
                }
            }
            @Override
                public void error(int code, String msg) {
                    // Every error toasts a non-empty message and hides progress.
                    super.error(code, msg);
                    mView.hideProgress();
            }
        });
	}
}
