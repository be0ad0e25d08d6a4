// Stand-in for the HMS network kit's Response: the status, headers and body of an HTTP response.
// Closing it closes the body.
package com.huawei.hms.network.httpclient;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class Response<T> implements Closeable {
    private final int code;
    private final String message;
    private final String url;
    private final Map<String, List<String>> headers;
    private final T body;

    Response(int code, String message, String url, Map<String, List<String>> headers, T body) {
        this.code = code;
        this.message = message == null ? "" : message;
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /** True for a 2xx status. */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    /** True for status 200. */
    public boolean isOK() {
        return code == 200;
    }

    public T getBody() {
        return body;
    }

    /** The body of an unsuccessful response, else null. */
    public ResponseBody getErrorBody() {
        return !isSuccessful() && body instanceof ResponseBody ? (ResponseBody) body : null;
    }

    @Override
    public void close() throws IOException {
        if (body instanceof Closeable) {
            ((Closeable) body).close();
        }
    }
}
