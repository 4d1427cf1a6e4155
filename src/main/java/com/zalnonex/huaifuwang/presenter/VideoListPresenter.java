/*
 * Connects the recommend, recruit and dynamics feeds to MainService, plus following a video's
 * publisher. Each of the four load overloads passes its arguments straight to the MainService call
 * of the same arity, with a fresh VideoListListener. The listener turns a non-null reply into
 * hfwgetpersoncontentSuccess and any failure into hfwgetpersoncontentError. Follow results reach
 * hfwdolookuserSuccess, which is a no-op unless the view overrides it.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.VideoListBean;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.VideoListContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

/**
 * Presenter for the recommend, recruit and dynamics video feeds, plus following a video's user.
 */
public class VideoListPresenter implements VideoListContract.VideoListPresenter {

    /**
     * Shared by every request this presenter makes. All callbacks land on this one view.
     */
    private VideoListContract.VideoListView mView;
    private MainService mainService;

    public VideoListPresenter(VideoListContract.VideoListView view) {
        mView = view;
        mainService = new MainService(mView);
    }

    /**
     * 动态：未登录时只传页码
     */
    @Override
    public void hfwgetpersoncontent(String page) {
        // Each request gets its own listener instance, so overlapping page loads do not share one
        // object.
        mainService.hfwgetpersoncontent(page, new VideoListListener());
    }

    /**
     * 动态：已登录
     */
    @Override
    public void hfwgetpersoncontent(String user_id, String page) {
        // Same listener as the other overloads; only the request arguments differ.
        mainService.hfwgetpersoncontent(user_id, page, new VideoListListener());
    }

    /**
     * 推荐
     */
    @Override
    public void hfwgetpersoncontent(String user_id, String page, String is_recommend) {
        // is_recommend is passed through as given; this class does not check its value.
        mainService.hfwgetpersoncontent(user_id, page, is_recommend, new VideoListListener());
    }

    /**
     * 招聘
     */
    @Override
    public void hfwgetpersoncontent(String user_id, String page, String is_recommend, String is_recruit) {
        // The widest form, with both is_recommend and is_recruit passed through unchanged.
        mainService.hfwgetpersoncontent(user_id, page, is_recommend, is_recruit, new VideoListListener());
    }

    @Override
    public void hfwdolookuser(String user_id, String follow_user_id, String type) {
        // Following goes through MainService.guanzhu, as in the other presenters.
        mainService.guanzhu(user_id, follow_user_id, type, new ComResultListener<BaseBean>(mView) {
            @Override
            public void success(BaseBean data) {
                if (data != null) {
                    // hfwdolookuserSuccess has a default empty body, so feeds that do not override
                    // it silently drop the result.
                    mView.hfwdolookuserSuccess(data);
                }
            }

            @Override
            public void error(int code, String msg) {
                super.error(code, msg);
                // Base handling first, then hide progress, as in the other presenters.
                mView.hideProgress();
            }
        });
    }

    /**
     * The one listener of every feed form: a server error or a failed request also calls
     * hfwgetpersoncontentError, so the view can end its loading state.
     */
    private class VideoListListener extends ComResultListener<VideoListBean> {

        /**
         * The inner class is not static, so it reads the outer presenter's mView both here and in
         * each callback.
         */
        VideoListListener() {
            super(mView);
        }

        @Override
        public void success(VideoListBean data) {
            if (data != null) {
                // A null page is neither success nor error, so the view gets no callback for it.
                mView.hfwgetpersoncontentSuccess(data);
            }
        }

        @Override
        public void error(int code, String msg) {
            // For a server error, the base handling runs first. The view is then told the page
            // failed before its progress is hidden.
            super.error(code, msg);
            mView.hfwgetpersoncontentError();
            mView.hideProgress();
        }

        @Override
        public void errorHandle(Throwable e) throws Exception {
            // For an exception thrown by the request, the base handling runs first. The view is
            // then told the page failed; unlike error, this path does not call hideProgress here.
            super.errorHandle(e);
            mView.hfwgetpersoncontentError();
        }
    }
}
