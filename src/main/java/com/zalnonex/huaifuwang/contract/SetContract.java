/*
 * Declares the view and presenter pair for closing an account and fetching the warning shown
 * before it. Unlike most contracts here, the presenter has no start().
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.BaseBean;

/**
 * 设置：注销账号与注销提示
 */
public interface SetContract {

    interface SetView<T> extends Viewable {

        void posthfwLogoffSuccess(BaseBean baseBean);

        void posthfwLogoffRemindSuccess(BaseBean baseBean);
    }

    interface SetPresenter {

        /**
         * The parameter is the account's phone number.
         */
        void posthfwLogoff(String tel);

        void posthfwLogoffRemind();
    }
}
