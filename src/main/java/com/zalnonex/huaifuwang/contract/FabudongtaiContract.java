/*
 * Declares a presenter with a token request and a six-String publish request, and a view with one
 * success callback for each. The parameters of releaseDongtai match MainService.releaseDongtai in
 * name and order.
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.TokenModel;

/**
 * 发布动态：上传凭证与发布
 */
public interface FabudongtaiContract {

    interface FabudongtaiView<T> extends Viewable {

        void releaseDongtaiSuccess(BaseBean baseBean);

        void huaifuwanggetTokenSuccess(TokenModel tokenModel);
    }

    interface FabudongtaiPresenter {

        void start();

        void releaseDongtai(String user_id, String name, String avatar, String content, String list_image, String video_path);

        void huaifuwanggetToken();
    }
}
