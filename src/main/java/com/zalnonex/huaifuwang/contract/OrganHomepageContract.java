/*
 * Mirrors MainMyContract for organisation pages. The load callback takes OrganZhuyeModel, which
 * matches MainService.hfwjsyorganmain, while hfwdolookuser keeps the same three-String shape and
 * BaseBean reply.
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.OrganZhuyeModel;

/**
 * 机构主页与关注
 */
public interface OrganHomepageContract {

    interface OrganHomepageView<T> extends Viewable {

        void hfwjsyorganmainSuccess(OrganZhuyeModel organZhuyeModel);

        void hfwdolookuserSuccess(BaseBean baseBean);
    }

    interface OrganHomepagePresenter {

        void start();

        void hfwjsyorganmain(String user_id, String to_user_id, String page);

        void hfwdolookuser(String user_id, String follow_user_id, String type);
    }
}
