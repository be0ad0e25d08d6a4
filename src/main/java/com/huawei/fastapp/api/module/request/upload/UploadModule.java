/*
 * Runs a single upload described by an UploadConfig. The constructor sends the request at once, so
 * the script can only attach listeners after the call is already queued. sendUploadRequest builds
 * the request through UploadProcessor with a progress listener, makes a per-upload client that
 * adds a header-reporting interceptor and the configured connect timeout, and enqueues the call
 * asynchronously. Progress and header events go to whatever callbacks are stored at that moment,
 * while the final result or failure goes to the config's callback. mCall is shared by abort and
 * destroy, which both cancel it.
 */
package com.huawei.fastapp.api.module.request.upload;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.bridge.QAHashMap;
import com.huawei.quickapp.framework.common.Destroyable;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

import java.io.FileNotFoundException;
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
 * Upload file.
 *
 */
public class UploadModule extends QAModule implements Destroyable {
    private static final String TAG = "UploadModule";

    private static final String KEY_HEADER = "header";

    private static final String UPLOAD_PROCESS = "progress";

    private static final String UPLOAD_TOTAL_SEND = "totalBytesSent";

    private static final String UPLOAD_TOTAL_EXPECT = "totalBytesExpectedToSend";

    /**
     * Holds the url, method, files, form data, headers, timeout, client and result callback set by
     * UploadFactoryModule.
     */
    private final UploadConfig mConfig;

    /**
     * Assigned only after the request is built; it stays null if building threw, and abort then
     * reports that nothing is being sent.
     */
    private Call mCall;

    /**
     * Registered from script and read on OkHttp threads, so each use copies it to a local first.
     */
    private JSCallback mHeaderCallback;

    private JSCallback mUpdateCallback;

    public UploadModule(UploadConfig config) {
        this.mConfig = config;
        this.mWXSDKInstance = config.instance;
        // Sending from the constructor means the upload starts as soon as the module is created.
        sendUploadRequest();
    }

    /**
     * Cancels an active call when the module is destroyed; a repeated call does nothing because
     * isCanceled is checked first.
     */
    @Override
    public void destroy() {
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }

    /**
     * A canceled enqueued OkHttp call reports through onFailure, so the config callback receives a
     * code-200 failure.
     */
    @JSMethod(uiThread = false)
    public void abort() {
        if (mCall == null || mCall.isCanceled()) {
            FastLogUtils.e(TAG, "No requests are being sent.");
            return;
        }

        mCall.cancel();
    }

    @JSMethod(uiThread = false)
    public void onProgressUpdate(JSCallback callback) {
        mUpdateCallback = callback;
    }

    /**
     * The argument is ignored: whichever progress callback is registered gets cleared.
     */
    @JSMethod(uiThread = false)
    public void offProgressUpdate(JSCallback callback) {
        mUpdateCallback = null;
    }

    @JSMethod(uiThread = false)
    public void onHeadersReceived(JSCallback callback) {
        mHeaderCallback = callback;
    }

    @JSMethod(uiThread = false)
    public void offHeadersReceived(JSCallback callback) {
        // The argument is ignored: whichever header callback is registered gets cleared.
        mHeaderCallback = null;
    }

    private void sendUploadRequest() {
        Request.Builder requestBuilder = new Request.Builder();
        UploadProcessor uploadProcessor = new UploadProcessor(mWXSDKInstance);

        // Headers go into the builder before buildRequest so that they are part of the final
        // request.
        uploadProcessor.extractHeaders(mConfig.headers, requestBuilder);

        RequestBodyProxy.ProgressListener progressListener =
                new RequestBodyProxy.ProgressListener() {
                    @Override
                    public void onProgress(long currentBytes, long contentLength, boolean done) {
                        FastLogUtils.e(
                                TAG,
                                String.format(
                                        "currentBytes = %s  contentLength = %s  isDone = %b",
                                        currentBytes, contentLength, done));
                        // The callback was not set.
                        JSCallback updateCallback = mUpdateCallback;
                        // The local copy means an offProgressUpdate on another thread between this
                        // check and the invoke cannot lead to a call on null.
                        if (updateCallback == null) {
                            return;
                        }

                        // Integer percentage, e.g. 250 of 1000 bytes gives 25.
                        long process = (currentBytes * 100) / contentLength;
                        JSONObject updateResult = new JSONObject();
                        updateResult.put("progress", process);
                        updateResult.put("totalBytesSent", currentBytes);
                        updateResult.put("totalBytesExpectedToSend", contentLength);
                        // invokeAndKeepAlive keeps the callback in use for further progress
                        // events.
                        updateCallback.invokeAndKeepAlive(updateResult);
                    }
                };
        try {
            uploadProcessor.buildRequest(
                    requestBuilder,
                    mConfig.url,
                    mConfig.method,
                    mConfig.files,
                    mConfig.formData,
                    progressListener);

            Callback responseCallback =
                    new Callback() {
                        @Override
                        public void onFailure(@NotNull Call call, IOException exp) {
                            FastLogUtils.e(TAG, "Upload failed, exception:" + exp.getMessage());
                            // A FileNotFoundException gets a fixed message; other IO errors carry
                            // their own message after the prefix.
                            String info =
                                    (exp instanceof FileNotFoundException)
                                            ? "upload failed: No files found to upload"
                                            : "upload failed:" + exp.getMessage();
                            handleFail(mConfig.callback, 200, info);
                        }

                        @Override
                        public void onResponse(@NotNull Call call, @NotNull Response response) {
                            // Without a result callback the response is closed here so its
                            // connection is released.
                            if (mConfig.callback != null) {
                                boolean isStringResponse = true;
                                Result.Payload payload =
                                        uploadProcessor.buildUploadPayload(
                                                response, isStringResponse);
                                mConfig.callback.invoke(payload);
                            } else {
                                response.close();
                            }
                        }
                    };

            // Add intercepter.
            OkHttpClient modifiedClient = addClientParams(mConfig.client);
            // mCall is assigned before enqueue so abort can cancel the call as soon as it is
            // queued.
            mCall = modifiedClient.newCall(requestBuilder.build());
            mCall.enqueue(responseCallback);
        } catch (RuntimeException exp) {
            FastLogUtils.eF(TAG, "upload failed, runtime exception:" + exp.getMessage());
            FastLogUtils.print2Ide(6, "upload failed, runtime exception.");
            handleFail(mConfig.callback, 202, "Exception occurred during processing upload.");
            throw exp;
        } catch (Exception exp) {
            FastLogUtils.eF("upload: buildRequestBody exception.");
            FastLogUtils.print2Ide(6, "upload: buildRequestBody exception.");
            handleFail(mConfig.callback, 202, "Exception occurred during processing upload.");
        }
    }

    /**
     * newBuilder leaves the shared client unchanged, so the interceptor and connect timeout apply
     * only to this upload.
     */
    private OkHttpClient addClientParams(OkHttpClient originClient) {
        Interceptor interceptor =
                new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originRequest = chain.request();
                        Response originResponse = chain.proceed(originRequest);

                        Headers headers = originResponse.headers();
                        // Headers are reported as soon as the response arrives, before the result
                        // callback sees the body.
                        headerReceiveCallBack(headers);

                        return originResponse.newBuilder().build();
                    }
                };

        return originClient
                .newBuilder()
                .addInterceptor(interceptor)
                .connectTimeout(mConfig.timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Code 200 marks transport failures from onFailure, while 202 marks failures while building
     * the request.
     */
    private void handleFail(JSCallback callback, int errorCode, String errMsg) {
        if (callback == null) {
            return;
        }

        Map<String, Object> fail = new HashMap<>(1);
        fail.put("errMsg", errMsg);
        callback.invoke(Result.builder().fail(fail, errorCode));
    }

    /**
     * Builds {header: {...}} with one entry per name. A name seen once maps to its single value,
     * and a repeated name maps to the list of all its values. With a null Headers the callback
     * still receives an empty map.
     */
    private void headerReceiveCallBack(Headers headers) {
        JSCallback headerCallback = mHeaderCallback;
        if (headerCallback == null) {
            return;
        }
        Map<String, Object> headersJSCallback = new QAHashMap<>();
        if (headers != null) {
            JSONObject headerResultCallback = new JSONObject();
            Set<String> keys = new HashSet<>();
            int length = headers.size();
            for (int i = 0; i < length; i++) {
                String key = headers.name(i);
                // Skip names whose values were already all collected.
                if (keys.contains(key)) {
                    continue;
                }
                // On the second occurrence the single value is replaced by headers.values(key),
                // which lists every value for that name. For example, Set-Cookie a then b gives
                // ["a","b"], and the name is marked so that any third occurrence is skipped.
                if (headerResultCallback.containsKey(key)) {
                    keys.add(key);
                    headerResultCallback.put(key, headers.values(key));
                } else {
                    headerResultCallback.put(key, headers.value(i));
                }
            }
            headersJSCallback.put(KEY_HEADER, headerResultCallback);
        }
        headerCallback.invokeAndKeepAlive(headersJSCallback);
    }
}
