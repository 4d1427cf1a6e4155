package com.zalnonex.huaifuwang.netService;

import com.zalnonex.huaifuwang.common.BaseApi;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit client of the app and holds the API made from it.
 */
public class BuilderNetService {
    /**
     * 接口地址：默认指向本机
     */
    private static final String BASE_URL = "http://127.0.0.1:8765/";
    /**
     * Set before the service is first built, this system property replaces the default address.
     */
    private static final String BASE_URL_PROPERTY = "huaifuwang.api.url";

    private static BuilderNetService instance;

    public BaseApi baseApi;

    /**
     * The property is read only here, so changing it after the first getInstnce() leaves baseApi
     * on the old address.
     */
    private BuilderNetService() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new BaseRequestHeaderIntercepter())
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        baseApi = retrofit.create(BaseApi.class);
    }

    /**
     * 接口地址：设置了 huaifuwang.api.url 时用它，否则用默认地址
     */
    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, BASE_URL);
    }

    /**
     * This is synchronized so that two threads on first use cannot each build a client.
     */
    public static synchronized BuilderNetService getInstnce() {
        if (instance == null) {
            instance = new BuilderNetService();
        }
        return instance;
    }
}
