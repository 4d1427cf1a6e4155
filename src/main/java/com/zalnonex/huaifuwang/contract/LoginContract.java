/*
 * The presenter offers two ways to log in, and both end in the single LoginSuccess callback. One
 * callback works for both because MainService.postLogin and posthfwWXOpenid answer the same
 * WechatregistrationModel.
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.WechatregistrationModel;

/**
 * 登录：手机号密码登录与微信 openid 登录
 */
public interface LoginContract {

    interface LoginView<T> extends Viewable {

        void LoginSuccess(WechatregistrationModel wechatregistrationModel);

        /**
         * 微信登录，数据库无此 openid
         */
        void posthfwWXOpenidError(String msg);
    }

    interface LoginPresenter {

        void start();

        void postLogin(String phone, String pwd);

        void posthfwWXOpenid(String weixin_open_id);
    }
}
