package com.zalnonex.huaifuwang.netService;

/**
 * Implemented by views with pull-to-refresh so the service can stop the refresh indicator.
 */
public interface IPullRefreshable {
    /**
     * 停止刷新
     *
     * @param isError 是否异常
     * @param haveData 是否有数据
     */
    void refreshEnd(boolean isError, boolean haveData);
}
