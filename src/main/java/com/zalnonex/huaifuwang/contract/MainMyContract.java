/*
 * Declares a homepage load and a follow request. getzhuye matches MainService.getzhuye, whose
 * reply is HomePageInfoModel. hfwdolookuser takes the same three Strings as MainService.guanzhu
 * and gets the same BaseBean reply.
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.HomePageInfoModel;

/**
 * 个人主页（我的、他人主页）与关注
 */
public interface MainMyContract {

    interface MainMyView<T> extends Viewable {

        void getzhuyeSuccess(HomePageInfoModel homePageInfoModel);

        void hfwdolookuserSuccess(BaseBean baseBean);
    }

    interface MainMyPresenter {

        void start();

        void getzhuye(String user_id, String to_user_id, String page);

        void hfwdolookuser(String user_id, String follow_user_id, String type);
    }
}
