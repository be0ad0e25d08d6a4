/*
 * Runs an upload speed test: it streams generated filler data to a url until told to stop, then
 * reports pass or fail to a script callback. uploadFile parses the JSON params like the download
 * side and builds a client whose interceptor adds fixed headers for a chunked octet-stream upload.
 * It sets a body whose writeTo loops on the volatile isCancelled flag. The write loop ends only
 * when cancel sets that flag or a write fails, so the upload runs until another thread calls
 * cancel or the connection breaks. submit is kept so cancel can reach the running request.
 */
package com.huawei.hms.petalspeed.expansion;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Interceptor;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.RequestBody;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.petalspeed.speedtest.common.http.HttpSSLSocketFactoryHelper;
import com.huawei.fastapp.api.common.Result;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.annotation.JSMethod;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.CancelledKeyException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class UploadTask {
    public static final String TAG = "UploadTask";

    public static final String KEY_URL = "url";

    public static final String KEY_HEADER = "header";

    public static final String KEY_TIMEOUT = "timeout";

    public static final String KEY_METHOD = "method";

    public static final int DEFAULT_TIME_OUT = 2000;

    public static final int DEFAULT_TIME_OUT_MIN_LIMIT = 200;

    /**
     * Size of each filler block written by the request body.
     */
    public static final int BUFFER_SIZE = 512;

    /**
     * Set by cancel and read by writeTo on another thread, hence volatile; it is the only stop
     * signal for the write loop.
     */
    public volatile boolean isCancelled;

    /**
     * Assigned just before execute; cancel can act only from that point on.
     */
    public Submit<ResponseBody> submit;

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
        return timeout > DEFAULT_TIME_OUT_MIN_LIMIT ? timeout : DEFAULT_TIME_OUT;
    }

    /**
     * Cancels the running request and then raises the flag that ends writeTo's loop; when no
     * submit exists yet, neither happens.
     */
    public void cancel() {
        if (submit != null) {
            submit.cancel();
            isCancelled = true;
        }
    }

    @JSMethod(promise = false, uiThread = false)
    public void uploadFile(Object params, JSCallback callback) {
        // Reset so a flag left by an earlier cancel or failure does not end this upload at once.
        isCancelled = false;
        String errorMsg = "Parse upload params failed.";
        if (params instanceof JSONObject) {
            JSONObject jsonParams = (JSONObject) params;
            String urlStr = jsonParams.containsKey(KEY_URL) ? jsonParams.getString(KEY_URL) : "";
            // Only blank urls are rejected here; unlike the download, no http or https prefix is
            // required.
            if (TextUtils.isEmpty(urlStr) || TextUtils.isEmpty(urlStr.trim())) {
                errorMsg = "url request parameters are required";
                onFailCallback(callback, errorMsg);
                return;
            }
            // Method defaults to POST.
            String method =
                jsonParams.containsKey(KEY_METHOD) ? jsonParams.getString(KEY_METHOD) : "POST";
            int timeout = getTimeout(jsonParams);

            JSONObject header = getHeader(jsonParams);
            HttpClient client;
            Request.Builder newRequest;
            client = new HttpClient.Builder().writeTimeout(timeout)
                .connectTimeout(timeout)
                .readTimeout(timeout)
                .retryTimeOnConnectionFailure(0)
                .sslSocketFactory(HttpSSLSocketFactoryHelper.getInstance()
                    .getSslSocketFactory(), HttpSSLSocketFactoryHelper.getInstance()
                    .getTrustManager())
                .hostnameVerifier(HttpSSLSocketFactoryHelper.getInstance()
                    .getHostnameVerifier())
                .addInterceptor(new Interceptor() {
                    // Rebuilds each outgoing request with fixed headers for a chunked binary
                    // upload, including a fixed User-Agent.
                    @Override
                    public Response<ResponseBody> intercept(Chain chain) throws IOException {
                        return chain.proceed(
                            chain.request()
                                .newBuilder()
                                .addHeader("accept", "*/*")
                                .addHeader("connection", "Keep-Alive")
                                .addHeader("Charset", "UTF-8")
                                .addHeader("User-Agent", "AndroidSpeedTest")
                                .addHeader("Content-Type", "application/octet-stream")
                                .addHeader("Transfer-Encoding", "chunked")
                                .build());
                    }
                })
                .build();
            newRequest = client.newRequest()
                .url(urlStr)
                .method(method);
            for (String key : header.keySet()) {
                if (key != null && header.get(key) != null) {
                    newRequest.addHeader(key, header.getString(key));
                }
            }
            // The body generates data rather than reading a file, so its length is not known up
            // front, which matches the chunked transfer header set above.
            RequestBody requestBody = new RequestBody() {
                @Override
                public String contentType() {
                    return "application/octet-stream";
                }

                @Override
                public void writeTo(OutputStream outputStream) throws IOException {
                    DataOutputStream dataOutputStream = null;
                    try {
                        dataOutputStream = new DataOutputStream(outputStream);
                        byte[] chunk = new byte[BUFFER_SIZE];
                        // Built once: the block size as text, a separator, 512 zero bytes decoded
                        // as text, and another separator; the same string is written on each pass.
                        String content = Integer.toString(BUFFER_SIZE)
                            + "\\r\\n"
                            + new String(chunk, StandardCharsets.UTF_8)
                            + "\\r\\n";
                        // Keep writing until the upload is cancelled
                        while (!isCancelled) {
                            // writeUTF prefixes each write with a two-byte length, so each pass
                            // sends that length followed by the encoded string.
                            dataOutputStream.writeUTF(content);
                        }
                        // Trailer written once, after the loop ends on cancel.
                        dataOutputStream.writeUTF("0\\r\\n\\r\\n");
                        dataOutputStream.flush();
                    } catch (IOException e) {
                        throw e;
                    } finally {
                        if (dataOutputStream != null) {
                            // Closing here also closes the stream passed in by the client, since
                            // DataOutputStream closes the stream it wraps.
                            dataOutputStream.close();
                        }
                    }
                }
            };
            newRequest.requestBody(requestBody);

            Request request = newRequest.build();

            // isCancelled is reset at the start of each call, so only a cancel during setup
            // skips the request.
            if (!isCancelled) {
                // Unlike the download, the flag is not checked again after submit is created;
                // execute drives writeTo, which stops once the flag is raised.
                submit = client.newSubmit(request);
                Response<ResponseBody> responseBodyResponse = null;
                try {
                    responseBodyResponse = submit.execute();
                    // Success is reported as soon as execute returns, whatever the response
                    // status.
                    callback.invoke(Result.builder().success());
                } catch (IOException e) {
                    callback.invoke(Result.builder().fail());
                    // This marks the task cancelled after a failure; the next call resets it.
                    cancel();
                } finally {
                    // Runs on every path, closing the response if one was received.
                    releaseConnection(responseBodyResponse);
                }
            }
            return;
        }
        // Reached when params is not a JSON object.
        FastLogUtils.e(TAG, "object is not instanceof JSONObject");
        onFailCallback(callback, errorMsg);
    }

    /**
     * Same failure shape as the download: errMsg with code 202, skipped for a null callback.
     */
    private void onFailCallback(JSCallback callback, String errMsg) {
        if (callback != null) {
            Map<String, String> resultMap = new HashMap<>(1);
            resultMap.put("errMsg", errMsg);
            callback.invoke(Result.builder()
                .fail(resultMap, 202));
        }
    }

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
