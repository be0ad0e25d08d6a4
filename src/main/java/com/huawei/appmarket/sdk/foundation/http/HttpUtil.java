package com.huawei.appmarket.sdk.foundation.http;

import android.text.TextUtils;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Posts one request of a server task and reads the answer. An instance serves one request at a
 * time, so that the task can abort the call in flight.
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";

    private static final String DEFAULT_CONTENT_TYPE = "application/x-www-form-urlencoded";

    private String targetServer;

    private List<String> dnkeeperIps;

    private volatile Call call;

    private volatile boolean aborted;

    /**
     * Reads "k1=v1&amp;k2=v2" into a map; values are URL-decoded, a repeated key keeps its last
     * value, and a pair without "=" maps to "".
     */
    public static Map<String, String> parseParams(String params) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(params)) {
            return result;
        }
        for (String pair : params.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int index = pair.indexOf('=');
            String key = index == -1 ? pair : pair.substring(0, index);
            String value = index == -1 ? "" : pair.substring(index + 1);
            result.put(decode(key), decode(value));
        }
        return result;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * Names the server the request goes to (e.g. "server.store"), for the logs.
     */
    public void setTargetServer(String targetServer) {
        this.targetServer = targetServer;
    }

    /**
     * Addresses the host resolves to instead of the system's DNS answer; null or empty uses DNS.
     */
    public void setDNKeeperData(List<String> dnkeeperIps) {
        this.dnkeeperIps = dnkeeperIps;
    }

    public HttpResponseParams doPost(String url, String host, String body, String userAgent) throws IOException {
        return doPost(url, host, body, userAgent, DEFAULT_CONTENT_TYPE);
    }

    public HttpResponseParams doPost(String url, String host, String body, String userAgent, String contentType)
            throws IOException {
        RequestBody requestBody = RequestBody.create(body == null ? "" : body, MediaType.parse(contentType));
        return execute(buildRequest(url, host, userAgent).post(requestBody).build());
    }

    /**
     * Posts the fields of reqData ("k=v&amp;...") with the files of fileMap (param name to file
     * path) as a multipart form.
     */
    public HttpResponseParams doPostFile(String url, String host, String reqData, Map<String, String> fileMap,
            String userAgent) throws IOException {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> field : parseParams(reqData).entrySet()) {
            multipart.addFormDataPart(field.getKey(), field.getValue());
        }
        if (fileMap != null) {
            for (Map.Entry<String, String> entry : fileMap.entrySet()) {
                File file = new File(entry.getValue());
                multipart.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(file, MediaType.parse("application/octet-stream")));
            }
        }
        return execute(buildRequest(url, host, userAgent).post(multipart.build()).build());
    }

    /**
     * Cancels the call in flight; it then ends with an IOException.
     */
    public void abort() {
        aborted = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    private Request.Builder buildRequest(String url, String host, String userAgent) {
        Request.Builder builder = new Request.Builder().url(url);
        if (!TextUtils.isEmpty(host)) {
            builder.header("Host", host);
        }
        if (!TextUtils.isEmpty(userAgent)) {
            builder.header("User-Agent", userAgent);
        }
        return builder;
    }

    private OkHttpClient client() {
        OkHttpClient common = OKHttpManager.getCommonHttpClient();
        final List<String> ips = dnkeeperIps;
        if (ips == null || ips.isEmpty()) {
            return common;
        }
        return common.newBuilder().dns(new Dns() {
            @Override
            public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                List<InetAddress> addresses = new ArrayList<>();
                for (String ip : ips) {
                    addresses.add(InetAddress.getByName(ip));
                }
                return addresses;
            }
        }).build();
    }

    private HttpResponseParams execute(Request request) throws IOException {
        if (aborted) {
            throw new IOException("request aborted");
        }
        call = client().newCall(request);
        if (aborted) {
            call.cancel();
        }
        HiAppLog.i(TAG, "post to " + targetServer + ": " + request.url().host());
        try (Response response = call.execute()) {
            HttpResponseParams params = new HttpResponseParams();
            params.responseCode = response.code();
            ResponseBody body = response.body();
            params.responseMsg = body == null ? null : body.string();
            params.retryAfter = response.header("Retry-After");
            params.maintainTime = params.retryAfter;
            params.xTraceId = response.header("x-traceId");
            params.responseBackTime = System.currentTimeMillis();
            return params;
        } finally {
            call = null;
        }
    }

    /**
     * The HTTP status, the body text and, for an unavailable server, when to try again.
     */
    public static class HttpResponseParams {
        private int responseCode;

        private String responseMsg;

        private String retryAfter;

        private String maintainTime;

        private String xTraceId;

        private long responseBackTime;

        public int getResponseCode() {
            return responseCode;
        }

        public String getResponseMsg() {
            return responseMsg;
        }

        /**
         * The Retry-After header of the answer, or null.
         */
        public String getRetryAfter() {
            return retryAfter;
        }

        /**
         * Until when the server is under maintenance, from the Retry-After header, or null.
         */
        public String getMaintainTime() {
            return maintainTime;
        }

        /**
         * The trace id the server gave the answer (header x-traceId), or null.
         */
        public String getxTraceId() {
            return xTraceId;
        }

        /**
         * When the whole answer had arrived, in milliseconds since the epoch.
         */
        public long getResponseBackTime() {
            return responseBackTime;
        }
    }
}
