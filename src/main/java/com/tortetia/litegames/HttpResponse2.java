/*
 * A Builder gathers the status code, message, headers, body and URL, and build() passes them
 * unchanged into a new HttpResponse2. The body is an HttpRequest that holds the response bytes.
 */
package com.tortetia.litegames;

/**
 * A response of the location kit's HTTP layer: status code and message, headers, body and the
 * URL that answered.
 */
public class HttpResponse2 {
    private final HttpRequest body;
    private final HttpHeaders headers;
    private final String message;
    private final int code;
    private final String url;

    private HttpResponse2(Builder builder) {
        this.body = builder.body;
        this.headers = builder.headers;
        this.message = builder.message;
        this.code = builder.code;
        this.url = builder.url;
    }

    public HttpRequest getBody() {
        return body;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {
        /**
         * The body has no default and stays null when body() is never called, so getBody() may
         * return null.
         */
        private HttpRequest body;
        /**
         * Headers default to an empty HttpHeaders, so getHeaders() is non-null unless
         * headers(null) is called.
         */
        private HttpHeaders headers = new HttpHeaders();
        private String message;
        /**
         * The code stays 0 when code() is never called, and 0 is not an HTTP status code.
         */
        private int code;
        private String url;

        public Builder body(HttpRequest body) {
            this.body = body;
            return this;
        }

        public Builder headers(HttpHeaders headers) {
            this.headers = headers;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public HttpResponse2 build() {
            return new HttpResponse2(this);
        }
    }
}
