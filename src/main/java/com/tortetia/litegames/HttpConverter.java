/*
 * Converts between the app's HTTP types and OkHttp. buildRequest fills an OkHttp Request.Builder
 * from an HttpChain's method, URL, body and header config. parseResponse reads an OkHttp Response
 * into an HttpResponse2 with the body bytes, headers, message, code and final URL.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.location.lite.common.http.exception.OnErrorException;
import com.huawei.location.lite.common.http.exception.OnFailureException;
import com.huawei.location.lite.common.util.StreamUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.ByteString;

/**
 * Web request converter
 *
 */
public class HttpConverter {
    /**
     * When a header name repeats, only its last value is kept, because each put overwrites the one
     * before. For example, two Set-Cookie values a then b leave only b.
     */
    private static HashMap<String, String> headersToMap(Headers okHeaders) {
        HashMap<String, String> headers = new HashMap<>();
        for (String name : okHeaders.names()) {
            List<String> values = okHeaders.values(name);
            if (values.isEmpty()) {
                continue;
            }
            for (String value : values) {
                headers.put(name, value);
            }
        }
        return headers;
    }

    /**
     * Returns null for a null chain. Otherwise the caller's builder is filled in and built.
     */
    public static Request buildRequest(HttpChain chain, Request.Builder builder)
        throws OnErrorException {
        if (chain == null) {
            return null;
        }

        LogFacade2.logTrace("ParseHttpUtils", "baseRequest:" + chain);
        String method = chain.getMethod();
        RequestBody requestBody = null;
        // Only when POST is used, the request body needs to be set.
        if (TextUtils.equals("POST", method)) {
            String contentType = TextUtils.isEmpty(chain.getContentType())
                ? "application/json; charset=utf-8"
                : chain.getContentType();
            MediaType mediaType = MediaType.parse(contentType);
            requestBody = RequestBody.create(mediaType, ByteString.of(chain.getBody()));
        }
        try {
            // OkHttp rejects a malformed URL, or a method and body pair it does not accept, with
            // IllegalArgumentException. That exception becomes OnErrorException code 10309.
            builder.url(chain.getUrl()).method(method, requestBody);
        } catch (IllegalArgumentException illegalArgumentException) {
            throw new OnErrorException(com.huawei.location.lite.common.http.exception.ErrorCodeUtils.createError(10309));
        }

        HashMap<String, String> headersMap = chain.getHeaderConfig().getHeaders();

        // With no header map, the request carries only its URL, method and body.
        if (headersMap == null) {
            return builder.build();
        }

        // Convert the header config of the chain to okhttp headers
        for (Map.Entry<String, String> entry : headersMap.entrySet()) {
            // Entries with a null or empty value are skipped rather than sent as empty headers.
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * Converting are sponse to an HttpResponse object
     */
    public static HttpResponse2 parseResponse(Response okHttpResponse) throws OnFailureException {
        ResponseBody responseBody = okHttpResponse.body();
        // A response without a body fails with code 10300 before headers or status are read.
        if (responseBody == null) {
            throw new OnFailureException(com.huawei.location.lite.common.http.exception.ErrorCodeUtils.createError(10300));
        }
        HashMap<String, String> headersMap = headersToMap(okHttpResponse.headers());
        MediaType mediaType = responseBody.contentType();
        // The whole body stream is read into memory. A missing content type becomes an empty
        // string. OkHttp reports the content length as -1 when it is unknown.
        HttpRequest baseRequest = new HttpRequest.Builder()
                .body(StreamUtils.toByteArray(responseBody.byteStream()))
                .contentType((mediaType != null) ? mediaType.toString() : "")
                .contentLength(responseBody.contentLength())
                .build();
        return new HttpResponse2.Builder()
                .body(baseRequest)
                .headers(new HttpHeaders().setHeaders(headersMap))
                .message(okHttpResponse.message())
                .code(okHttpResponse.code())
                .url(okHttpResponse.request().url().toString())
                .build();
    }
}
