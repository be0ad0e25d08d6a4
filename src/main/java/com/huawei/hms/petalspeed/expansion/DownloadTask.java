/*
 * Runs one HTTP download for a script call and reports only pass or fail through the callback,
 * discarding the received bytes. downloadFile validates the JSON params and builds a client whose
 * connect, read and write timeouts all use one value. It adds the caller's headers, executes the
 * request synchronously and reads the body to its end. cancel may be called from another thread:
 * it sets the volatile isCancelled flag and cancels the volatile submit, which downloadFile checks
 * before executing and between reads. Each call resets the flag and overwrites submit, so one
 * instance tracks only its latest download.
 */
package com.huawei.hms.petalspeed.expansion;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.petalspeed.speedtest.common.http.HttpSSLSocketFactoryHelper;
import com.huawei.fastapp.api.common.Result;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.annotation.JSMethod;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.CancelledKeyException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DownloadTask {
    /**
     * Read by downloadFile before submitting and on each pass of the read loop; written by cancel
     * and at the start of each download.
     */
    public volatile boolean isCancelled;
    /**
     * Holds the submit of the latest download so cancel can stop it while execute or the read loop
     * is running.
     */
    public volatile Submit<ResponseBody> submit;

    public static final String TAG = "DownloadTask";

    public static final String KEY_URL = "url";

    public static final String KEY_HEADER = "header";

    public static final String KEY_TIMEOUT = "timeout";

    public static final String KEY_METHOD = "method";

    public static final int DEFAULT_TIME_OUT = 2000;

    public static final int DEFAULT_TIME_OUT_MIN_LIMIT = 200;

    private boolean checkURL(String url) {
        return !TextUtils.isEmpty(url) && !url.trim().isEmpty()
            && (url.trim().toLowerCase(Locale.US).startsWith("http://")
            || url.trim().toLowerCase(Locale.US).startsWith("https://"));
    }

    /**
     * Starts from an empty object, so a missing header key or a parse failure yields no extra
     * headers rather than an exception.
     */
    private JSONObject getHeader(JSONObject jsonObject) {
        JSONObject header = new JSONObject();
        try {
            if (jsonObject != null && jsonObject.containsKey(KEY_HEADER)) {
                header = jsonObject.getJSONObject(KEY_HEADER);
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "get header exception");
        }
        return header;
    }

    private int getTimeout(JSONObject jsonObject) {
        if (!jsonObject.containsKey(KEY_TIMEOUT)) {
            return DEFAULT_TIME_OUT;
        }
        int timeout;
        try {
            // Input time is number, attention the overflow of Integer, here not make a check.
            timeout = jsonObject.getIntValue(KEY_TIMEOUT);
        } catch (JSONException e) {
            timeout = DEFAULT_TIME_OUT;
            FastLogUtils.e(TAG, "Parse timeout failed.");
        }
        // Values at or below the minimum fall back to the default: 150 gives 2000, 200 also gives
        // 2000 because the test is strict, and 201 stays 201.
        return timeout > DEFAULT_TIME_OUT_MIN_LIMIT ? timeout : DEFAULT_TIME_OUT;
    }

    public void cancel() {
        // The flag is set even before a submit exists, so a request not yet started is skipped.
        isCancelled = true;
        if (submit != null) {
            submit.cancel();
        }
    }

    @JSMethod(promise = false, uiThread = false)
    public void downloadFile(Object params, JSCallback callback) {
        // Reset so a cancel left over from an earlier download or failure does not skip this one.
        isCancelled = false;
        String errorMsg = "Parse upload params failed.";
        if (params instanceof JSONObject) {
            JSONObject jsonParams = (JSONObject) params;
            String urlStr = jsonParams.containsKey(KEY_URL) ? jsonParams.getString(KEY_URL) : "";
            if (!checkURL(urlStr)) {
                errorMsg = "url request parameters are required";
                onFailCallback(callback, errorMsg);
                return;
            }

            // Method defaults to GET; any given value is passed to the request as it stands.
            String method =
                jsonParams.containsKey(KEY_METHOD) ? jsonParams.getString(KEY_METHOD) : "GET";
            int timeout = getTimeout(jsonParams);

            JSONObject header = getHeader(jsonParams);
            Response<ResponseBody> responseBodyResponse = null;
            HttpClient client;
            Request.Builder newRequest;
            // Retries on connection failure are set to zero, so a failed attempt is reported at
            // once within the timeout.
            client = new HttpClient.Builder().writeTimeout(timeout)
                .connectTimeout(timeout)
                .readTimeout(timeout)
                .retryTimeOnConnectionFailure(0)
                .sslSocketFactory(HttpSSLSocketFactoryHelper.getInstance()
                    .getSslSocketFactory(), HttpSSLSocketFactoryHelper.getInstance()
                    .getTrustManager())
                .hostnameVerifier(HttpSSLSocketFactoryHelper.getInstance()
                    .getHostnameVerifier())
                .build();
            newRequest = client.newRequest()
                .url(urlStr)
                .method(method);
            // Entries with null keys or values are skipped; other values are added in their string
            // form.
            for (String key : header.keySet()) {
                if (key != null && header.get(key) != null) {
                    newRequest.addHeader(key, header.getString(key));
                }
            }
            Request request = newRequest.build();

            // isCancelled is reset at the start of each call, so only a cancel during setup
            // skips the request.
            if (!isCancelled) {
                try {
                    submit = client.newSubmit(request);
                    // Covers a cancel that lands between the flag check above and the assignment
                    // of submit, when cancel had no submit to reach yet.
                    if (isCancelled) {
                        submit.cancel();
                    }
                    responseBodyResponse = submit.execute();
                    // Success is reported only after the body of an OK response has been read. An
                    // error status, an IOException or a CancelledKeyException reports failure.
                    if (responseBodyResponse != null && responseBodyResponse.isOK()) {
                        InputStream inputStream =
                            responseBodyResponse.getBody().getInputStream();
                        // The body is read in 512-byte chunks only to pull it over the network;
                        // the data is not kept. Breaking out on cancel still leads to the success
                        // result below.
                        byte[] buffer = new byte[512];
                        while (inputStream.read(buffer) != -1) {
                            // Stop reading as soon as the download is cancelled
                            if (isCancelled) {
                                break;
                            }
                        }
                        callback.invoke(Result.builder().success());
                    } else {
                        callback.invoke(Result.builder().fail());
                    }
                } catch (IOException | CancelledKeyException e) {
                    callback.invoke(Result.builder().fail());
                    // This marks the task cancelled after a failure; the next call resets it.
                    cancel();
                } finally {
                    // Runs on every path inside the try, closing the response if one was received.
                    releaseConnection(responseBodyResponse);
                }
            }
            return;
        }
        // Reached when params is not a JSON object; reports failure with the default parse
        // message.
        onFailCallback(callback, errorMsg);
    }

    /**
     * Failure results carry errMsg with code 202; a null callback gets nothing.
     */
    private void onFailCallback(JSCallback callback, String errMsg) {
        if (callback != null) {
            Map<String, String> resultMap = new HashMap<>();
            resultMap.put("errMsg", errMsg);
            callback.invoke(Result.builder()
                .fail(resultMap, 202));
        }
    }

    /**
     * Closes quietly so cleanup in finally never throws after the callback has already been sent.
     */
    private void releaseConnection(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException | CancelledKeyException e) {
                // Failures while closing are ignored
            }
        }
    }
}
