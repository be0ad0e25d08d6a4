/*
 * A RequestBuilder gathers the method, URL, ordered query parameters, headers and body, and
 * build() copies them into a new HttpChain. To change a request, an interceptor calls
 * newBuilder(), which seeds a fresh builder with this request's values, then edits that builder
 * and builds again. The URL with its encoded query is put together only in getUrl() and is never
 * stored.
 */
package com.tortetia.litegames;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request of the location kit's HTTP layer as it passes along the interceptor chain: method,
 * URL, query parameters, headers and body. It does not change; interceptors make changed copies
 * through {@link #newBuilder()}.
 */
public class HttpChain {
    private final String method;
    private final String url;
    private final LinkedHashMap<String, String> params;
    private final HttpHeaders headerConfig;
    private final byte[] body;
    private final String contentType;

    private HttpChain(RequestBuilder builder) {
        this.method = builder.method;
        this.url = builder.url;
        // Copying into a new LinkedHashMap keeps the parameters in first-added order, which is the
        // order getUrl() writes them in, and separates them from the builder. Headers are copied
        // into a fresh HashMap on the next line, so their order is not kept.
        this.params = new LinkedHashMap<>(builder.params);
        this.headerConfig = new HttpHeaders().setHeaders(new HashMap<>(builder.headers));
        this.body = builder.body;
        this.contentType = builder.contentType;
    }

    public String getMethod() {
        return method;
    }

    /**
     * The URL with the parameters appended as its query, URL-encoded in UTF-8.
     */
    public String getUrl() {
        if (params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // An existing query is extended with '&'; otherwise '?' opens it. For example, "/loc" with
        // a=1 and b="x y" gives "/loc?a=1&b=x+y", and "/loc?k=v" with a=1 gives "/loc?k=v&a=1".
        char separator = url.indexOf('?') >= 0 ? '&' : '?';
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is written as empty, giving "name=".
                sb.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public HttpHeaders getHeaderConfig() {
        return headerConfig;
    }

    public byte[] getBody() {
        // A null body reads as an empty array; otherwise a copy is returned, so editing it leaves
        // this request unchanged.
        return body == null ? new byte[0] : body.clone();
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * A builder that starts from this request.
     */
    public RequestBuilder newBuilder() {
        // body() copies the array again, so the new builder shares no bytes with this request.
        RequestBuilder builder = new RequestBuilder().method(method).url(url).body(body, contentType);
        builder.params.putAll(params);
        builder.headers.putAll(headerConfig.getHeaders());
        return builder;
    }

    @Override
    public String toString() {
        return "HttpChain{method=" + method + ", url=" + url + ", params=" + params.keySet() + ", headers="
            + headerConfig.getHeaders().keySet() + ", contentType=" + contentType + "}";
    }

    /**
     * Builds a {@link HttpChain}; GET unless a method is set.
     */
    public static class RequestBuilder {
        private String method = "GET";
        private String url;
        /**
         * A repeated name keeps its first position but takes the later value.
         */
        private final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        private final HashMap<String, String> headers = new HashMap<>();
        private byte[] body;
        private String contentType;

        public RequestBuilder method(String method) {
            this.method = method;
            return this;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder body(byte[] body, String contentType) {
            // The array is copied here, so the caller may reuse its buffer afterwards.
            this.body = body == null ? null : body.clone();
            this.contentType = contentType;
            return this;
        }

        public RequestBuilder addParam(String name, String value) {
            params.put(name, value);
            return this;
        }

        public RequestBuilder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public RequestBuilder removeHeader(String name) {
            headers.remove(name);
            return this;
        }

        public HttpChain build() {
            // The URL is the only value build() requires; the other fields have defaults or may
            // stay null.
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new HttpChain(this);
        }
    }
}
