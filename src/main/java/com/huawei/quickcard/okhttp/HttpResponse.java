/*
 * Holds an HTTP response's status code, headers, body and status message, which the nested Builder
 * sets fluently and copies into a new instance in build. The outer class has no setters, so its
 * values are fixed once built. Success is judged by passing the response itself to
 * HttpStatusUtils.
 */
package com.huawei.quickcard.okhttp;

import androidx.annotation.NonNull;

import com.huawei.quickcard.base.http.CardHttpResponse;
import com.tortetia.litegames.HttpStatusUtils;

import java.io.IOException;
import java.util.Map;

/**
 * HTTP response.
 *
 * <p>The defined methods can obtain the response status and response body.</p>
 *
 */
public class HttpResponse implements CardHttpResponse {
    /**
     * These fields are written only by Builder.build; any value whose setter was never called
     * stays at 0 or null.
     */
    private int code;
    private Map<String, Object> headers;
    private String body;
    private String statusMessage;

    @Override
    public int getCode() {
        return this.code;
    }

    @Override
    public Map<String, Object> getHeaders() {
        return headers;
    }

    @Override
    public String getMessage() {
        return statusMessage;
    }

    @Override
    @NonNull
    public String getResponse() throws IOException {
        return body;
    }

    @Override
    public boolean isSuccessful() {
        // The success rule lives in HttpStatusUtils, which receives this whole response rather
        // than just the code.
        return HttpStatusUtils.isSuccessful(this);
    }

    /**
     * Builder class of HTTP response.
     *
     * <p>Use {@code newBuilder} to obtain the builder object. Call setXX to configure the builder.
     * Call {@code build} to generate a {@link HttpResponse} object.</p>
     *
     */
    public static final class Builder {
        private int code;
        private Map<String, Object> headers;
        private String body;
        private String statusMessage;

        /**
         * The constructor is private, so builders come only from newBuilder.
         */
        private Builder() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Each call makes a fresh response from the builder's current values, so one builder can
         * yield several responses; the headers map is shared by reference, not copied.
         */
        public HttpResponse build() {
            HttpResponse response = new HttpResponse();
            response.code = this.code;
            response.body = this.body;
            response.statusMessage = this.statusMessage;
            response.headers = this.headers;
            return response;
        }

        public Builder setStatusMessage(String statusMessage) {
            this.statusMessage = statusMessage;
            return this;
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setHeaders(Map<String, Object> headers) {
            this.headers = headers;
            return this;
        }
    }
}
