/*
 * Declares the view and presenter shared by the recommend, recruit and dynamics video feeds. The
 * presenter picks a feed by how many arguments its load call gets. Results come back through the
 * view, whose optional callbacks default to doing nothing.
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.ContentCommentListBean;
import com.zalnonex.huaifuwang.bean.VideoListBean;

/**
 * 视频列表（推荐、招聘、动态）与关注
 */
public interface VideoListContract {

    /**
     * 三个列表都实现 hfwgetpersoncontentSuccess；其余回调只有部分列表实现，默认不做处理。
     */
    interface VideoListView<T> extends Viewable {

        void hfwgetpersoncontentSuccess(VideoListBean videoListBean);

        /**
         * Called when a feed page fails, so a view that shows loading can end it. Views that
         * ignore failures need not override it.
         */
        default void hfwgetpersoncontentError() {
        }

        default void hfwdolookuserSuccess(BaseBean baseBean) {
        }

        default void getpinglunlistSuccess(ContentCommentListBean contentCommentListBean) {
        }

        default void dopinglunSuccess(BaseBean baseBean) {
        }

        default void doactionSuccess(BaseBean baseBean) {
        }
    }

    interface VideoListPresenter {

        /**
         * The four load overloads differ only in how many filters they pass. VideoListPresenter
         * maps them to dynamics while logged out, dynamics while logged in, recommend and recruit.
         */
        void hfwgetpersoncontent(String page);

        void hfwgetpersoncontent(String user_id, String page);

        void hfwgetpersoncontent(String user_id, String page, String is_recommend);

        void hfwgetpersoncontent(String user_id, String page, String is_recommend, String is_recruit);

        void hfwdolookuser(String user_id, String follow_user_id, String type);
    }
}
