/*
 * Declares the view and presenter pair for registration: sending a code to a phone, listing areas
 * under a parent id, and registering either by phone or with a WeChat openid. Each presenter call
 * has its own success callback on the view.
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.AreaModel;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.RegistrationModel;
import com.zalnonex.huaifuwang.bean.WechatregistrationModel;

/**
 * 注册：验证码、区县列表、手机号注册、微信 openid 注册
 */
public interface RegistrationContract {

    interface RegistrationView<T> extends Viewable {

        void hfwRegisterSuccess(RegistrationModel registrationModel);

        void hfwCodeSuccess(BaseBean baseBean);

        void useappgetlistSuccess(AreaModel areaModel);

        void posthfwOpenidRegisterSuccess(WechatregistrationModel wechatregistrationModel);
    }

    interface RegistrationPresenter {

        void start();

        /**
         * 注意：与 posthfwOpenidRegister 的 code、pwd 位置不同
         */
        void hfwRegister(String tel, String code, String pwd, String type, String xq_id, String yqm);

        void hfwCode(String phone);

        void useappgetlist(String parent_id);

        /**
         * Here pwd comes before code, and login_type and wx_openid sit between code and type.
         * Filling it in hfwRegister's order would send the code as the password and the password
         * as the code.
         */
        void posthfwOpenidRegister(String tel, String pwd, String code, String login_type,
                                   String wx_openid, String type, String xq_id, String yqm);
    }
}
