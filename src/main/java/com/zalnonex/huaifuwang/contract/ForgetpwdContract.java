/*
 * Declares two requests, one for the code and one for the reset, each with its own BaseBean
 * callback. The parameters phone, yzm and pwd line up with user_mobile, code and user_password in
 * MainService.posthfwForgetPwd.
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.BaseBean;

/**
 * 忘记密码：获取验证码，重设密码
 */
public interface ForgetpwdContract {

    interface ForgetpwdView<T> extends Viewable {

        void posthfwFindCodeSuccess(BaseBean baseBean);

        void posthfwForgetPwdSuccess(BaseBean baseBean);
    }

    interface ForgetpwdPresenter {

        void start();

        void posthfwFindCode(String phone);

        void posthfwForgetPwd(String phone, String yzm, String pwd);
    }
}
