/*
 * Default ShowToastLoadingRes with loading and toasts both switched on; subclasses supply only
 * success. error toasts a server message unless it is null, empty or the text "null". errorHandle
 * logs the throwable, hides progress and shows a fixed "服务器异常" toast, each step gated by the same
 * isLoading/isToast flags that BaseService consults.
 */
package com.zalnonex.huaifuwang.netService;

import android.util.Log;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.utils.L;

public abstract  class ComResultListener<T> implements ShowToastLoadingRes<T> {

    private Viewable viewable;
    private static final String TAG = "ComResultListener";


    public ComResultListener(Viewable viewable) {
        this.viewable = viewable;
    }


    @Override
    public boolean isLoading() {
        // Overriding this to false stops hideProgress both here and in BaseService.onError.
        return true;
    }

    @Override
    public boolean isToast() {
        return true;
    }


    @Override
    public void error(int code, String msg) {
        if (msg != null && msg.length() != 0 && !"null".equals(msg)) {
            if (isToast()) {
                viewable.showToast(msg);

            }
        }

    }



    @Override
    public void errorHandle(Throwable e) throws Exception {
        e.printStackTrace();
        L.e("----网络请求异常-----" + e.toString() + "----异常原因----" + e.getMessage());
        if (isLoading()) {
            viewable.hideProgress();

        }
        if (isToast()) {
            Log.e(TAG, "errorHandle: 服务器异常");
            viewable.showToast("服务器异常");
        }
    }
}
