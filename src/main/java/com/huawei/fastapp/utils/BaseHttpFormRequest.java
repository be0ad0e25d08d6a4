package com.huawei.fastapp.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.agreement.AgreementUtil;
import com.huawei.fastapp.commons.grs.FastServer;
import com.huawei.fastapp.network.BaseOKHttpClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求封装
 *
 * @param <T> 提交参数类型
 * @param <P> 返回数据类型
 */
public abstract class BaseHttpFormRequest<T, P> {
    /**
     * Success code.
     */
    public static final int SUCCESS_CODE = 0;
    /**
     * The connect timeout in milliseconds.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;
    /**
     * The read timeout in milliseconds.
     */
    private static final int READ_TIMEOUT_MS = 10000;
    /**
     * The exception occurs during request encapsulation.
     */
    public static final int ERROR_REQUEST_EXCEPTION = -1;
    /**
     * HTTP error code.
     */
    public static final int ERROR_HTTP = 8001;

    /**
     * Derives a client from the shared SSL client with 10 s read and connect timeouts. The shared
     * client's own timeouts are left unchanged. A new derived client is built for every execute
     * call.
     */
    private OkHttpClient createHttpClient() {
        OkHttpClient httpClient = BaseOKHttpClient.getInstance().getSslClient();
        OkHttpClient.Builder builder = httpClient.newBuilder();
        builder.readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        builder.connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    /**
     * Execute a network task.
     *
     * @param body Task body.
     * @param callBack Callback after the task is completed.
     */
    public void execute(RequestBody body, CallBack<P> callBack) {
        try {
            // Exceptions thrown while building the request, including from getUrl, are reported
            // synchronously as ERROR_REQUEST_EXCEPTION on the calling thread.
            Request.Builder builder = buildRequest(body, getUrl());
            createHttpClient().newCall(builder.build())
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            // Transport failures arrive on an OkHttp background thread as
                            // ERROR_HTTP, so callbacks must not assume the caller's thread.
                            callBack.onHttpError(ERROR_HTTP, e);
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) {
                            // The raw response is passed on unchanged. parseResponse decides
                            // between onSuccess and onFail and must close the response.
                            parseResponse(response, callBack);
                        }
                    });
        } catch (Exception exception) {
            callBack.onHttpError(ERROR_REQUEST_EXCEPTION, exception);
        }
    }

    protected Request.Builder buildRequest(RequestBody body, String url) {
        // Every request is a POST carrying the countryCode and User-Agent headers. Overrides
        // should keep these headers if the server expects them.
        Request.Builder builder = new Request.Builder();
        builder.addHeader("countryCode", AgreementUtil.INST.getCountryCode());
        builder.addHeader("User-Agent", FastServer.getUserAgent());
        builder.post(body);
        builder.url(url);
        return builder;
    }

    protected abstract String getUrl();

    protected abstract RequestBody createRequestBody(T requestParam);

    protected abstract void parseResponse(Response response, CallBack<P> callBack);

    /**
     * The callback will be executed after the task execution is completed.
     *
     * @param <P> Return value data type.
     */
    public interface CallBack<P> {
        /**
         * onHttpError
         *
         * @param errorCode the code of error
         * @param exception the real exception
         */
        void onHttpError(int errorCode, @Nullable Throwable exception);

        /**
         * onSuccess
         *
         * @param data the result body.
         */
        void onSuccess(P data);

        /**
         * onFail
         *
         * @param errorCode The error code returned by the request.
         * @param message error detail message.
         */
        void onFail(int errorCode, String message);
    }
}
