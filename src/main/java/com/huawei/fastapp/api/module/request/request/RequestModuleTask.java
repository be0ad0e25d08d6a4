/*
 * Each task sends one HTTP request from its constructor and reports the outcome to the bean's
 * callback. The request goes out on a client derived from the shared one, with the bean's connect
 * timeout and an interceptor that passes response headers to an optional header listener. Scripts
 * set or clear the header and upload-progress listeners through the on/off methods. Because the
 * request is enqueued during construction, a listener sees only events that occur after it is set.
 * A response is turned into a payload by `RequestProcessor`, a failure is reported with code 200,
 * and `abort` or `destroy` cancel the stored `Call`.
 */
package com.huawei.fastapp.api.module.request.request;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.request.upload.RequestBodyProxy;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.FastSDKManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.bridge.QAHashMap;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.utils.Trace;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Request task which sends a single request and reports its
 * progress and response headers.
 *
 */
public class RequestModuleTask extends QASDKEngine.DestroyableModule {
    private static final String TAG = "RequestModule";
    /**
     * Read by `sendRequest` and by both network callbacks; supplies the url, method, headers,
     * data, timeout, response type, instance, client and callback.
     */
    private final RequestBean mBean;
    /**
     * Read into a local before the null check so that an `offProgressUpdate` call cannot clear it
     * between the check and the invoke.
     */
    private JSCallback mProgressListener;
    private JSCallback mHeaderListener;
    /**
     * Assigned in `sendRequest` and used by `abort` and `destroy` to cancel the call.
     */
    private Call mCall;
    private static final String UPLOAD_PROCESS = "progress";
    private static final String UPLOAD_TOTAL_SEND = "totalBytesSent";
    private static final String UPLOAD_TOTAL_EXPECT = "totalBytesExpectedToSend";
    private static final String KEY_HEADER = "header";

    /**
     * Create a new task instance from a JS invoked action,
     * this method will be called each time when a new request called.
     *
     * @param bean The values which been parse from the js args in RequestFactory
     */
    public RequestModuleTask(RequestBean bean) {
        // `mBean` must be assigned first because `sendRequest` reads it.
        mBean = bean;
        sendRequest();
    }

    /**
     * Uses `newBuilder` so the per-request connect timeout and header interceptor apply only to
     * this call and leave the shared client unchanged.
     */
    private OkHttpClient addClientInterceptor(OkHttpClient client) {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response originalResponse = chain.proceed(request);
                Headers headers = originalResponse.headers();
                // Runs inside the interceptor chain, so header listeners are notified before the
                // `Callback` receives the response.
                onHeadersReceivedCallBack(headers);
                return originalResponse.newBuilder().build();
            }
        };
        return client.newBuilder()
            .connectTimeout(mBean.timeout, TimeUnit.MILLISECONDS)
            .addInterceptor(interceptor)
            .build();
    }

    private Callback buildCall(final RequestProcessor processor) {
        return new Callback() {
            @Override
            public void onFailure(@NotNull Call call, IOException e) {
                // The script sees only the exception class, for example "fetch
                // failed:java.net.SocketTimeoutException"; the exception message goes to the logs
                // only.
                String msg = "fetch failed:" + e.getClass().getName();
                FastLogUtils.eF(TAG, "fetch failed: " + e.getMessage());
                FastLogUtils.print2Ide(Log.ERROR, "fetch failed: " + e.getMessage());
                if (mBean.instance instanceof FastSDKInstance) {
                    String className = null;
                    if(mBean.instance.getActivityPageInfoSetter() != null) {
                        className =  mBean.instance.getActivityPageInfoSetter().getPagePath();
                    }
                    IBiNormAdapter adapter = QASDKManager.getInstance().getmBiNormAdapter();
                    if (adapter != null && mBean.instance instanceof FastSDKInstance) {
                        // Failures are reported to the BI adapter with -1001 where an HTTP status
                        // would go.
                        int responseCode = -1001;
                            adapter.reportWithLevel(mBean.instance.getContext(), ((FastSDKInstance) mBean.instance).getPackageInfo().getPackageName(),
                                className, responseCode, e.getMessage());
                    }
                }
                // Every transport failure reaches the script with code 200 and the message built
                // above.
                handleFail(mBean.callback, 200, msg);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                Trace.beginSection("fetch new callback onResponse()");
                {
                    FastLogUtils.d(TAG, "[KPI]fetch onResponse: " + response.code()
                        + "|" + mBean.url);
                    if (mBean.instance instanceof FastSDKInstance) {
                        String className = null;
                        if(mBean.instance.getActivityPageInfoSetter() != null) {
                            className =   mBean.instance.getActivityPageInfoSetter().getPagePath();
                        }
                        IBiNormAdapter adapter = QASDKManager.getInstance().getmBiNormAdapter();
                        if (adapter != null) {
                            adapter.reportWithLevel(mBean.instance.getContext(), mBean.instance.getPackageName(),
                                className, response.code(), null);
                        }
                    }
                    // With no callback, the response is closed here because nothing else will read
                    // its body.
                    if (null != mBean.callback) {
                        Result.Payload payload = processor.buildPayload(mBean.responseType, response);
                        mBean.callback.invoke(payload);
                    } else {
                        FastLogUtils.wF(TAG, "The call back is null, cannot report to js");
                        response.close();
                    }
                }

                Trace.endSection();
            }
        };
    }

    /**
     * onHeadersReceived will be called with the returned message header
     * after the request get a response.
     */
    private void onHeadersReceivedCallBack(Headers headers) {
        // A header name seen once maps to its single value. On its second occurrence it is
        // recorded in `repeatKey` and its value is replaced by the list of all its values, and
        // later occurrences are skipped. For example "Set-Cookie: a" and "Set-Cookie: b" give
        // ["a","b"]. If `headers` is null, the payload has no "header" key, and
        // `invokeAndKeepAlive` keeps the listener usable for later calls.
        JSCallback headerListener = mHeaderListener;
        if (headerListener == null) {
            return;
        }

        QAHashMap<String, Object> json = new QAHashMap<String, Object>();
        if (headers != null) {
            JSONObject header = new JSONObject();
            Set<String> repeatKey = new HashSet<String>();
            int size = headers.size();
            for (int i = 0; i < size; ++i) {
                String key = headers.name(i);
                if (!repeatKey.contains(key)) {
                    if (header.containsKey(key)) {
                        repeatKey.add(key);
                        header.put(key, headers.values(key));
                    } else {
                        header.put(key, headers.value(i));
                    }
                }
            }

            json.put(KEY_HEADER, header);
        }
        headerListener.invokeAndKeepAlive(json);
    }

    /**
     * sendRequest with web service
     */
    private void sendRequest() {
        // Builds the request from the headers, url, method, data and upload listener, then
        // enqueues it asynchronously on the derived client.
        Request.Builder rb = new Request.Builder();
        RequestProcessor processor = new RequestProcessor(mBean.instance);
        RequestBodyProxy.ProgressListener uploadListener = new RequestBodyProxy.ProgressListener() {
            @Override
            public void onProgress(long cur, long contentLength, boolean done) {
                FastLogUtils.d(TAG, "Receive on progress callback. cur = " + cur + " | contentLength = " + contentLength);
                JSCallback progressListener = mProgressListener;
                if (progressListener == null) {
                    return;
                }
                // Record the progress in percent
                long percent = 100 * cur / contentLength;
                JSONObject json = new JSONObject();
                json.put(UPLOAD_PROCESS, percent);
                json.put(UPLOAD_TOTAL_SEND, cur);
                json.put(UPLOAD_TOTAL_EXPECT, contentLength);
                progressListener.invokeAndKeepAlive(json);
            }
        };
        processor.extractHeaders(rb, mBean.header);
        processor.buildRequest(rb, mBean.url, mBean.method, mBean.header, mBean.data, uploadListener);
        Request request = rb.build();
        Callback callback = buildCall(processor);
        OkHttpClient eventClient = addClientInterceptor(mBean.mClient);
        mCall = eventClient.newCall(request);
        // The stored call is what `abort` and `destroy` cancel.
        mCall.enqueue(callback);
    }

    /**
     * When this callback is set, it will be called with the upload progress
     * of the request.
     *
     * @param callback js callback
     */
    @JSMethod(uiThread = false)
    public void onProgressUpdate(JSCallback callback) {
        // Only one progress listener is kept; a new one replaces the last.
        mProgressListener = callback;
    }

    /**
     * This callback removes onProgressUpdate.
     *
     * @param callback js callback
     */
    @JSMethod(uiThread = false)
    public void offProgressUpdate(JSCallback callback) {
        // The argument is ignored; any registered progress listener is cleared.
        mProgressListener = null;
    }

    /**
     * This callback will be called when the HTTP Response Header is received.
     *
     * @param callback js callback
     */
    @JSMethod(uiThread = false)
    public void onHeadersReceived(JSCallback callback) {
        mHeaderListener = callback;
    }

    /**
     * This callback removes onHeadersReceived which added by onHeadersReceived function.
     *
     * @param callback js callback
     */
    @JSMethod(uiThread = false)
    public void offHeadersReceived(JSCallback callback) {
        // The argument is ignored; any registered header listener is cleared.
        mHeaderListener = null;
    }

    /**
     * Abort current request task.
     */
    @JSMethod(uiThread = false)
    public void abort() {
        // Logs an error instead of cancelling when there is no call or it was already cancelled.
        if (mCall == null || mCall.isCanceled()) {
            FastLogUtils.e(TAG, "No requests are being sent.");
        } else {
            mCall.cancel();
        }
    }

    @Override
    public void destroy() {
        // Same cancellation as `abort`, but without logging.
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }

    /**
     * Works like the factory's failure handler. In addition, in RESTRICTION run mode with a
     * `FastSDKInstance`, it passes the code, as a string, and the message to `onRenderError`.
     */
    protected void handleFail(JSCallback jsCallback, int errCode, String errMessage) {
        if (jsCallback != null) {
            Map<String, Object> resultMap = new HashMap<String, Object>(1);
            resultMap.put("errMsg", errMessage);
            Result.Payload result = Result.builder().fail(resultMap, errCode);
            jsCallback.invoke(result);
            if (FastSDKManager.RunMode.RESTRICTION == FastSDKManager.getRunMode() && mBean.instance instanceof FastSDKInstance) {
                FastSDKInstance fastInstance = (FastSDKInstance) mBean.instance;
                fastInstance.onRenderError("" + errCode, errMessage);
            }
        } else {
            FastLogUtils.wF(TAG, "Send request failed. code = " + errCode + "  |  msg = " + errMessage);
        }
    }
}
