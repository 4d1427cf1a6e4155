/*
 * Declares one bind request and its callback. The presenter's phone parameter takes the place of
 * user_mobile in MainService.posthfwBindOpenid, and the callback receives the
 * WechatregistrationModel that call answers.
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.WechatregistrationModel;

/**
 * 第三方登录：微信或 QQ openid 绑定手机号
 */
public interface FederatedloginuserContract {

    interface FederatedloginuserView<T> extends Viewable {

        void posthfwBindOpenidSuccess(WechatregistrationModel wechatregistrationModel);
    }

    interface FederatedloginuserPresenter {

        void start();

        void posthfwBindOpenid(String weixin_open_id, String page, String qq_open_id, String phone);
    }
}
