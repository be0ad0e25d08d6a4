// Stand-in for the HMS network kit's Request: method, URL, headers and body of an HTTP request.
package com.huawei.hms.network.httpclient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {
    private final String method;
    private final String url;
    private final Map<String, List<String>> headers;
    private final RequestBody body;

    private Request(Builder builder) {
        this.method = builder.method;
        this.url = builder.url;
        this.headers = Collections.unmodifiableMap(copy(builder.headers));
        this.body = builder.body;
    }

    private static Map<String, List<String>> copy(Map<String, List<String>> headers) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            out.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return out;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public RequestBody getBody() {
        return body;
    }

    public Builder newBuilder() {
        Builder builder = new Builder().method(method).url(url).requestBody(body);
        builder.headers.putAll(copy(headers));
        return builder;
    }

    public static class Builder {
        private String method = "GET";
        private String url;
        private final Map<String, List<String>> headers = new LinkedHashMap<>();
        private RequestBody body;

        public Builder method(String method) {
            this.method = method == null ? "GET" : method.toUpperCase(java.util.Locale.ROOT);
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addHeader(String name, String value) {
            if (name != null && value != null) {
                List<String> values = headers.get(name);
                if (values == null) {
                    values = new ArrayList<>();
                    headers.put(name, values);
                }
                values.add(value);
            }
            return this;
        }

        public Builder requestBody(RequestBody body) {
            this.body = body;
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalArgumentException("url == null");
            }
            return new Request(this);
        }
    }
}
