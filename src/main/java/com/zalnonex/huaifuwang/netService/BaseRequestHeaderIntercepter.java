/*
 * Attaches the stored "token" value as a request header on every call passing through this OkHttp
 * interceptor, then fully buffers the response body before returning the response. Reading the
 * value from shared preferences on each call means a token saved after login takes effect on the
 * next request.
 */
package com.zalnonex.huaifuwang.netService;

import com.zalnonex.huaifuwang.MyApplication;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

public class BaseRequestHeaderIntercepter implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // 请求参数
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", SharePreferencesUtil.getString(MyApplication.getContext(), "token"));
        // Request请求
        Request originalRequest = chain.request();
        // 添加请求头
        Request.Builder requestBuilder = originalRequest.newBuilder();
        if (paramsMap.size() > 0) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        Response response = chain.proceed(requestBuilder.build());
        //获取请求返回数据
        BufferedSource source = response.body().source();
        // Requesting Long.MAX_VALUE bytes pulls the whole body into the source's buffer. Reading
        // from a clone leaves the original buffer untouched, so the body is still whole for later
        // consumers.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset UTF8 = Charset.forName("UTF-8");
        buffer.clone().readString(UTF8);
        return response;
    }
}
