/*
 * Pairs a presenter that sends one MyInfomationBody with a view that is told of the BaseBean
 * reply. These types match MainService.hfwsetUserInfo.
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.MyInfomationBody;

/**
 * 个人简介：保存用户资料
 */
public interface BriefIntroductionContract {

    interface BriefIntroductionView<T> extends Viewable {

        void hfwsetUserInfoSuccess(BaseBean baseBean);
    }

    interface BriefIntroductionPresenter {

        void start();

        void hfwsetUserInfo(MyInfomationBody myInfomationBody);
    }
}
