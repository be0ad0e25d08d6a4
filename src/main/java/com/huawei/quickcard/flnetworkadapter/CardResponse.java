/*
 * Read-only HTTP response for the card network layer, filled in once through the nested Builder.
 * Callers chain Builder.create(), the setters and build(), then read status code, message, headers
 * and body through the CardHttpResponse getters.
 */
package com.huawei.quickcard.flnetworkadapter;

import androidx.annotation.NonNull;

import com.huawei.quickcard.base.http.CardHttpResponse;

import java.io.IOException;
import java.util.Map;

/**
 * 飞卡网络响应。
 *
 */
public class CardResponse implements CardHttpResponse {
    private int code;

    private String message;

    private String body;

    private Map<String, Object> headers;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public Map<String, Object> getHeaders() {
        return headers;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String getResponse() throws IOException {
        return body;
    }

    /**
     * 构造器
     *
     */
    public static class Builder {
        private int code;

        private String message;

        private String body;

        private Map<String, Object> headers;

        /**
         * Private, so instances come only from create(); fields left unset keep their defaults,
         * code 0 and null for the rest.
         */
        private Builder() {

        }

        public static Builder create() {
            return new Builder();
        }

        public CardResponse build() {
            // Each call returns a new response holding the builder's current values, and the
            // headers map is the same reference that was passed in.
            CardResponse response = new CardResponse();
            response.code = code;
            response.message = message;
            response.body = body;
            response.headers = headers;

            return response;
        }

        public Builder setMessage(String message) {
            this.message = message;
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
