/*
 * Turns a QARequest into an OkHttp call and reports its course to an OnHttpListener. The listener
 * hears onHttpStart, then onHeadersReceived if a response arrives, and then onHttpFinish with
 * either the response or an error response built by finishWithError. Every listener call is
 * guarded, so a null listener just means the request is sent unobserved.
 */
package com.huawei.quickapp.framework.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.quickapp.framework.common.QARequest;
import com.huawei.quickapp.framework.common.QAResponse;
import com.huawei.quickapp.framework.utils.QALogUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP adapter used when the host sets none: sends the request through the shared OkHttp client
 * and reports to the listener on OkHttp's thread. The request's params are sent as headers.
 */
public class DefaultQAHttpAdapter implements IQAHttpAdapter {
    private static final String TAG = "DefaultQAHttpAdapter";

    /**
     * Used when request.method is null or empty.
     */
    private static final String DEFAULT_METHOD = "GET";

    /**
     * Fills both statusCode and errorCode when no HTTP status exists: a rejected request, a
     * network failure or a failed body read.
     */
    private static final String ERROR_CODE = "-1";

    /**
     * Every request body is sent as UTF-8 text/plain, whatever it holds.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    @Override
    public void sendRequest(QARequest request, final OnHttpListener listener) {
        if (listener != null) {
            listener.onHttpStart();
        }
        Request okRequest;
        try {
            okRequest = buildRequest(request);
        } catch (IllegalArgumentException e) {
            QALogUtils.e(TAG, "sendRequest: bad request " + e.getMessage());
            finishWithError(listener, e.getMessage());
            return;
        }
        // The derived client shares the shared client's pool and dispatcher but has its own call
        // timeout; in OkHttp a timeout of 0 means no limit.
        OkHttpClient client = OkHttpClientUtils.getClient().newBuilder()
            .callTimeout(request.timeoutMs, TimeUnit.MILLISECONDS).build();
        client.newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                finishWithError(listener, e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                QAResponse qaResponse = new QAResponse();
                qaResponse.statusCode = String.valueOf(response.code());
                if (listener != null) {
                    listener.onHeadersReceived(response.code(), response.headers().toMultimap());
                }
                ResponseBody body = response.body();
                try {
                    if (body != null) {
                        // Reads the whole body into memory.
                        qaResponse.originalData = body.bytes();
                    }
                    // A non-2xx reply is still delivered as a response; for example, a 404 gives
                    // statusCode and errorCode both "404".
                    if (!response.isSuccessful()) {
                        qaResponse.errorCode = qaResponse.statusCode;
                        qaResponse.errorMsg = response.message();
                    }
                } catch (IOException e) {
                    finishWithError(listener, e.getMessage());
                    return;
                } finally {
                    // Runs even on the early return above, so the connection is always released.
                    response.close();
                }
                if (listener != null) {
                    listener.onHttpFinish(qaResponse);
                }
            }
        });
    }

    private Request buildRequest(QARequest request) {
        Request.Builder builder = new Request.Builder().url(request.url);
        if (request.paramMap != null) {
            for (Map.Entry<String, String> entry : request.paramMap.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // Keys or values that are null are skipped because OkHttp rejects them, and
                    // header() replaces any earlier value for the same name.
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        // Upper-casing lets "post" match OkHttp's method names.
        String method = TextUtils.isEmpty(request.method) ? DEFAULT_METHOD : request.method.toUpperCase();
        RequestBody body = null;
        // The body is dropped for GET and HEAD, which OkHttp refuses to send with a body.
        if (request.body != null && !"GET".equals(method) && !"HEAD".equals(method)) {
            body = RequestBody.create(request.body, TEXT);
        }
        return builder.method(method, body).build();
    }

    private static void finishWithError(OnHttpListener listener, String message) {
        if (listener == null) {
            return;
        }
        QAResponse response = new QAResponse();
        response.statusCode = ERROR_CODE;
        response.errorCode = ERROR_CODE;
        response.errorMsg = message;
        listener.onHttpFinish(response);
    }
}
