/*
 * Declares the fan-list request and the follow request, with one success callback each and no
 * error callback. Their parameters and reply types match MainService.getlookuserlist and guanzhu.
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.FensiModel;

/**
 * 粉丝列表与关注/取消关注
 */
public interface FensiContract {

    interface FensiView<T> extends Viewable {

        void getlookuserlistSuccess(FensiModel fensiModel);

        void guanzhuSuccess(BaseBean baseBean);
    }

    interface FensiPresenter {

        void start();

        void getlookuserlist(String user_id, String page);

        void guanzhu(String user_id, String follow_user_id, String type);
    }
}
