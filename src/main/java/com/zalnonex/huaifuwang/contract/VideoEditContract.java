/*
 * Declares the view and presenter pair for fetching the upload token needed before an edited video
 * is uploaded.
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.TokenModel;

/**
 * 视频编辑：上传凭证
 */
public interface VideoEditContract {

    interface VideoEditView<T> extends Viewable {

        void huaifuwanggetTokenSuccess(TokenModel tokenModel);
    }

    interface VideoEditPresenter {

        void huaifuwanggetToken();
    }
}
