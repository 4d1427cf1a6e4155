/*
 * Declares the view and presenter pair for the single dynamic player, whose only action is
 * following or unfollowing the poster.
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.BaseBean;

/**
 * 动态视频播放页：关注
 */
public interface TikTokDongtaiContract {

    interface TikTokDongtaiView<T> extends Viewable {

        void hfwdolookuserSuccess(BaseBean baseBean);
    }

    interface TikTokDongtaiPresenter {

        void hfwdolookuser(String user_id, String follow_user_id, String type);
    }
}
