/*
 * Loads the followed-video list by page and sends guanzhu requests through MainService. The list
 * listener tells the view about failures through getallguanzhulistError on both paths: server
 * error codes via error, and transport or JSON failures via errorHandle. This lets the view reset
 * its list state either way. guanzhu failures only toast and hide progress.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.VideoListBean;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.GuanzhuVideoListContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

public class GuanzhuVideoListPresenter implements GuanzhuVideoListContract.GuanzhuVideoListPresenter {

	private GuanzhuVideoListContract.GuanzhuVideoListView mView;
	private MainService mainService;

	public GuanzhuVideoListPresenter(GuanzhuVideoListContract.GuanzhuVideoListView view) {
		mView = view;
		mainService = new MainService(mView);
	}

	@Override
	public void start() {

	}

	@Override
	public void getallguanzhulist(String user_id, String page) {
        mainService.getallguanzhulist(user_id, page,new ComResultListener<VideoListBean>(mView) {
            @Override
            public void success(VideoListBean data) {
                if (data!=null){
                    // A null body calls neither success nor the error callback, so the list is
                    // left as it was.
                    mView.getallguanzhulistSuccess(data);
                }
            }
            @Override
                public void error(int code, String msg) {
                    super.error(code, msg);
                    // Called before hideProgress, so the view handles the list failure while the
                    // dialog is still showing.
                    mView.getallguanzhulistError();
                    mView.hideProgress();
            }
            @Override
            public void errorHandle(Throwable e) throws Exception {
                // The parent runs first and logs, hides progress and toasts; the list-specific
                // error callback follows.
                super.errorHandle(e);
                mView.getallguanzhulistError();
            }
        });
	}

	@Override
	public void guanzhu(String user_id, String follow_user_id, String type) {
        // This guanzhu listener has no list callback on failure, unlike getallguanzhulist above.
        mainService.guanzhu(user_id, follow_user_id, type,new ComResultListener<BaseBean>(mView) {
            @Override
            public void success(BaseBean data) {
                if (data!=null){
                    mView.guanzhuSuccess(data);
                }
            }
            @Override
                public void error(int code, String msg) {
                    // Progress is hidden last, after the parent's toast.
                    super.error(code, msg);
                    mView.hideProgress();
            }
        });
	}
}
