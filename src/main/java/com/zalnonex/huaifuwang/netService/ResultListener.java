package com.zalnonex.huaifuwang.netService;

/**
 * 访问服务器返回数据的回调接口
 *
 * @param <E>
 */
public interface ResultListener<E> {
    /**
     * 执行失败
     *
     * @param code 错误码
     * @param msg  异常信息
     */
     void error(int code,String msg);

    /**
     * 执行成功
     *
     *  data
     */
     void success(E data);

    /**
     * 执行保存Throwable处理
     *
     * @param e
     */
    void errorHandle(Throwable e) throws Exception;
}
