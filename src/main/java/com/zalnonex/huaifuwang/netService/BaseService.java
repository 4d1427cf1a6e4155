/*
 * Routes RxJava results to a ResultListener and drives the view's loading, toast and
 * pull-to-refresh hooks. The inner observer runs in a fixed order: onStart checks connectivity and
 * disposes when offline; onNext either passes a raw OkHttp Response through or serializes the bean
 * with Gson and branches on its "code" field; onError hands the throwable to the listener and
 * hides progress. Pull-to-refresh handling depends on the enclosing BaseService's viewable, while
 * the observer uses its own viewable for the activity check, toasts and progress. Code 1 means
 * success, 100120 only ends a refresh, and any other code becomes error(code, msg).
 */
package com.zalnonex.huaifuwang.netService;

import android.util.Log;

import com.google.gson.Gson;
import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.common.BaseApi;
import com.zalnonex.huaifuwang.utils.NetUtils;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseService {
        /**
         * JSON keys read from the Gson-serialized response, e.g. {"code":1,"msg":"..."}.
         */
        private  static final String CODE = "code";
        private  static final String MSG = "msg";

    public BaseApi baseApi;
    public Viewable viewable;

        public BaseService(Viewable viewable) {
            this.viewable=viewable;
            // Every BaseService takes its api from the BuilderNetService singleton rather than
            // building its own.
            baseApi= BuilderNetService.getInstnce().baseApi;
        }

    /**
     * 是否需要监听下拉刷新
     *
     * @return
     */
    private boolean isPullRefresh() {
        // refreshHandle casts without checking, so each caller tests this first; a view that does
        // not implement IPullRefreshable simply gets no refresh callbacks.
        return viewable instanceof IPullRefreshable;
    }

    private void refreshHandle(boolean isError, boolean haveData) {
        ((IPullRefreshable) viewable).refreshEnd(isError, haveData);
    }

    public class DefultDisposableObserver<T> extends DisposableObserver<T> {

        private ResultListener<T> resultLisener;
        /**
         * Used for the activity check, toasts and progress; the refresh checks instead read the
         * enclosing BaseService's viewable.
         */
        private Viewable viewable;


        public DefultDisposableObserver(Viewable viewable, ResultListener<T> resultLisener) {
            this.viewable = viewable;
            this.resultLisener = resultLisener;
        }

        @Override
        protected void onStart() {
            super.onStart();
            // When offline, the refresh is ended as an error with no data, and dispose stops the
            // request before onNext or onError can run.
            if (!NetUtils.iConnected(viewable.getTargetActivity())) {
                if (isPullRefresh()) {
                    refreshHandle(true, false);
                }
                dispose();
                return;
            }
            if (resultLisener instanceof ShowToastLoadingRes) {
                ((ShowToastLoadingRes) resultLisener).isLoading();
            }


        }

        @Override
        public void onNext(T response) {
            // A raw OkHttp Response has its body read and put back in a fresh body, so success
            // can still read it; it does not go through the JSON check below.
            if (response instanceof Response) {
                Response re = (Response) response;
                try {
                    ResponseBody body = re.body();
                    resultLisener.success((T) re.newBuilder().body(ResponseBody.create(body.contentType(), body.string())).build());
                } catch (IOException e) {
                    onError(e);
                }
                return;
            }
            // Round-tripping the bean through JSON lets code and msg be read from any response
            // type without a shared base class.
            String result = new Gson().toJson(response);

            try {
                JSONObject resultObject = new JSONObject(result);
                // A response with no "code" key triggers nothing: no success, no error and no
                // refresh end.
                if (resultObject.has(CODE)) {
                    int code = resultObject.getInt(CODE);

                    // Code 1 counts as success only while the activity is non-null. Otherwise code
                    // 1 falls into the next branch, because 1 != 100120, and is reported as
                    // error(1, msg).
                    if (code == 1 && viewable.getTargetActivity() != null) {
                        if (isPullRefresh()) {
                            refreshHandle(false, true);
                        }
                        resultLisener.success(response);
                    } else if (code != 100120) {
                        // code 100120 is neither success nor reported as an error
                        String msg = null;
                        if (resultObject.has(MSG)) {
                            msg = resultObject.getString(MSG);
                        }
                        if (isPullRefresh()) {
                            refreshHandle(true, false);
                        }
                        resultLisener.error(code, msg);
                        // Toasts only a message that is non-null, non-empty and not the literal
                        // text "null".
                        if( msg!=null&&msg.length()!=0&&!"null".equals(msg)){

                            // A plain ResultListener shows no toast here.
                            if (resultLisener instanceof ShowToastLoadingRes && ((ShowToastLoadingRes) resultLisener).isToast()) {
                                viewable.showToast(msg);
                            }
                        }

                    } else if (code == 100120 && isPullRefresh()) {
                        // code 100120 still ends the refresh
                        refreshHandle(true, false);
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON goes down the same path as a transport failure.
                onError(e);
            }

        }

        @Override
        public void onError(Throwable e) {
            try {
                // If errorHandle throws, the catch below skips hideProgress and the refresh end.
                resultLisener.errorHandle(e);
                if (resultLisener instanceof ShowToastLoadingRes) {
                    // ComResultListener always returns true here, so its subclasses always get the
                    // progress dialog hidden on failure.
                    boolean isLoading = ((ShowToastLoadingRes) resultLisener).isLoading();
                    if (isLoading) {//如果isLoading
                        viewable.hideProgress();//隐藏加载的progressDialog
                        Log.e("onError: ", "*******网络异常*****");
                    }

                }
                if (isPullRefresh()) {
                    refreshHandle(true, false);
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }

        @Override
        public void onComplete() {
            if (resultLisener instanceof ShowToastLoadingRes) {
                ((ShowToastLoadingRes) resultLisener).isLoading();
            }
        }



    }

}
