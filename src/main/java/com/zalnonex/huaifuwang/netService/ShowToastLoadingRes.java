package com.zalnonex.huaifuwang.netService;

/**
 * Desc: a ResultListener with show toast and loading
 */

public interface ShowToastLoadingRes<T>  extends ResultListener<T> {
    /**
     * 是否显示加载进度条 默认showLoading为true
     *
     * @return
     */
    boolean isLoading();

    /**
     * 是否显示提示
     *
     * @return
     */
    boolean isToast();
}
