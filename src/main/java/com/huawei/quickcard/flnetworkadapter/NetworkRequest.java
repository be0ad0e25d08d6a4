/*
 * Immutable outgoing request description that the server-request API reads through its getters.
 * Callers chain Builder.create(), any setters and build(), which copies every builder field into a
 * fresh NetworkRequest. The builder starts with a text/plain UTF-8 content type and keeps it
 * unless a non-empty one is supplied. The request has no setters, so its values change only by
 * building again.
 */
package com.huawei.quickcard.flnetworkadapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.serverrequest.api.ServerRequest;

import java.util.Map;

/**
 * 飞卡网络请求。
 *
 */
public class NetworkRequest implements ServerRequest {
    private String requestId;
    private String body;
    private String contentType;

    private String httpMethod;

    private String url;

    /**
     * Stays 0 unless the builder's setTimeout is called; the request does not interpret the value,
     * it only passes it on through getTimeout().
     */
    private long timeout;

    private String authToken;

    private RequestType requestType;

    /**
     * Holds the same map reference given to the builder, so later changes to that map are seen
     * through getHeaders().
     */
    private Map<String, String> headers;

    @Override
    public String getAuthToken() {
        return authToken;
    }

    @Override
    public long getTimeout() {
        return this.timeout;
    }

    @NonNull
    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public RequestType getRequestType() {
        return requestType;
    }

    @NonNull
    @Override
    public String getBody() throws Exception {
        return body;
    }

    @NonNull
    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getId() {
        return requestId;
    }

    @NonNull
    @Override
    public String getUrl() {
        return url;
    }

    @NonNull
    @Override
    public String method() {
        return this.httpMethod;
    }

    /**
     * 构造器
     */
    public static final class Builder {
        private String requestId;

        private String body;

        private String contentType;

        private String httpMethod;

        private String url;

        private RequestType requestType;

        private long timeout;

        private String authToken;

        private Map<String, String> headers;

        /**
         * The content type is preset here, so a built request carries "text/plain; charset=utf-8"
         * even when setContentType is never called.
         */
        private Builder() {
            this.contentType = "text/plain; charset=utf-8";
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setRequestType(RequestType requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * All nine builder fields are copied, so one builder can produce several requests, each
         * with the values current at its build() call.
         */
        public NetworkRequest build() {
            NetworkRequest request = new NetworkRequest();
            request.headers = headers;
            request.authToken = authToken;
            request.body = body;
            request.requestId = requestId;
            request.requestType = requestType;
            request.url = url;
            request.contentType = contentType;
            request.timeout = timeout;
            request.httpMethod = httpMethod;

            return request;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setAuthToken(String authToken) {
            this.authToken = authToken;

            return this;
        }

        /**
         * TextUtils.isEmpty is true for null and "", so both leave the previous content type, the
         * default or an earlier non-empty value, in place instead of clearing it.
         */
        public Builder setContentType(String contentType) {
            if (!TextUtils.isEmpty(contentType)) {
                this.contentType = contentType;
            }

            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setHttpMethod(String method) {
            this.httpMethod = method;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
