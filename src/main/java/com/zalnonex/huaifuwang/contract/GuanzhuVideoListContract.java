/*
 * Declares the video-list request and the follow request. Unlike the fan and follow-list
 * contracts, the view also gets a separate callback, with no argument, for a failed list load. The
 * list and follow replies match MainService.getallguanzhulist and guanzhu.
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.VideoListBean;

/**
 * 关注的人的视频列表与关注/取消关注
 */
public interface GuanzhuVideoListContract {

    interface GuanzhuVideoListView<T> extends Viewable {

        void getallguanzhulistSuccess(VideoListBean videoListBean);

        void getallguanzhulistError();

        void guanzhuSuccess(BaseBean baseBean);
    }

    interface GuanzhuVideoListPresenter {

        void start();

        void getallguanzhulist(String user_id, String page);

        void guanzhu(String user_id, String follow_user_id, String type);
    }
}
