/*
 * Has the same shape as FensiContract, except that the list callback takes GuanzhuModel, which
 * matches MainService.getlooklist. guanzhu takes the same three Strings in both contracts.
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.GuanzhuModel;

/**
 * 关注列表与关注/取消关注
 */
public interface GuanzhuContract {

    interface GuanzhuView<T> extends Viewable {

        void getlooklistSuccess(GuanzhuModel guanzhuModel);

        void guanzhuSuccess(BaseBean baseBean);
    }

    interface GuanzhuPresenter {

        void start();

        void getlooklist(String user_id, String page);

        void guanzhu(String user_id, String follow_user_id, String type);
    }
}
