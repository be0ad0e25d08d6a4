// Stand-in for com.huawei.ok3httpservice.api.Ok3HttpService (Huawei OkHttp3 HTTP service module):
// sends server requests through OkHttp and hands back the response as it streams in.
package com.huawei.ok3httpservice.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.serverrequest.api.ServerRequest;
import com.huawei.serverrequest.api.service.HttpException;
import com.huawei.serverrequest.api.service.HttpService;
import com.huawei.serverrequest.api.service.OkHttpBuilderProvider;
import com.tortetia.litegames.RequestResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpMethod;

public class Ok3HttpService implements HttpService {
    private final Context context;
    private final OkHttpClient client;

    public Ok3HttpService(Context context) {
        this(context, null);
    }

    /**
     * @param provider gives the builder the client is built from; null for a plain builder
     */
    public Ok3HttpService(Context context, OkHttpBuilderProvider provider) {
        this.context = context == null ? null : context.getApplicationContext();
        OkHttpClient.Builder builder = provider == null ? null : provider.getBuilder();
        this.client = (builder == null ? new OkHttpClient.Builder() : builder).build();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public RequestResult.Response execute(ServerRequest request) throws HttpException {
        if (request == null) {
            throw new HttpException("request is null");
        }
        Request okRequest;
        try {
            okRequest = buildRequest(request);
        } catch (HttpException e) {
            throw e;
        } catch (Exception e) {
            throw new HttpException("cannot build request for " + request.getUrl(), e);
        }
        OkHttpClient callClient = client;
        long timeout = request.getTimeout();
        if (timeout > 0) {
            callClient = client.newBuilder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                    .build();
        }
        Call call = callClient.newCall(okRequest);
        try {
            return new OkResponse(call, call.execute());
        } catch (IOException e) {
            throw new HttpException("request failed: " + request.getUrl(), e);
        }
    }

    private static Request buildRequest(ServerRequest request) throws Exception {
        String method = request.method().toUpperCase(java.util.Locale.ROOT);
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        Map<String, String> headers = request.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        String token = request.getAuthToken();
        if (!TextUtils.isEmpty(token)) {
            builder.header("Authorization", token);
        }
        RequestBody body = null;
        if (HttpMethod.permitsRequestBody(method)) {
            MediaType type = TextUtils.isEmpty(request.getContentType())
                    ? null : MediaType.parse(request.getContentType());
            String filePath = request.getFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (!file.isFile()) {
                    throw new HttpException("no such file to send: " + filePath);
                }
                body = RequestBody.create(file, type);
            } else {
                String text = request.getBody();
                body = RequestBody.create(text == null ? "" : text, type);
            }
        } else if (HttpMethod.requiresRequestBody(method)) {
            throw new HttpException(method + " needs a body");
        }
        return builder.method(method, body).build();
    }

    /** A response read from OkHttp; the body streams from the connection until cancelled. */
    private static final class OkResponse implements RequestResult.Response {
        private final Call call;
        private final Response response;
        private String content;

        OkResponse(Call call, Response response) {
            this.call = call;
            this.response = response;
        }

        @Override
        public long contentLength() {
            ResponseBody body = response.body();
            return body == null ? -1 : body.contentLength();
        }

        @Override
        public synchronized String content() throws HttpException {
            if (content == null) {
                ResponseBody body = response.body();
                try {
                    content = body == null ? "" : body.string();
                } catch (IOException e) {
                    throw new HttpException("cannot read response of " + url(), e);
                } finally {
                    response.close();
                }
            }
            return content;
        }

        @Override
        public void cancel() {
            call.cancel();
            response.close();
        }

        @Override
        public int code() {
            return response.code();
        }

        @Override
        public Map<String, String> headers() {
            Headers headers = response.headers();
            Map<String, String> map = new LinkedHashMap<>();
            for (String name : headers.names()) {
                map.put(name, headers.get(name));
            }
            return Collections.unmodifiableMap(map);
        }

        @Override
        public InputStream inputStream() {
            ResponseBody body = response.body();
            return body == null ? null : body.byteStream();
        }

        @Override
        public String message() {
            return response.message();
        }

        @NonNull
        @Override
        public String url() {
            return response.request().url().toString();
        }
    }
}
