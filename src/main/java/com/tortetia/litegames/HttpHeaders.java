package com.tortetia.litegames;

import java.util.HashMap;

/**
 * The headers of a request or response, one value per name.
 */
public class HttpHeaders {
    private HashMap<String, String> headers = new HashMap<>();

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * Replaces the headers; returns this so that calls can be chained.
     */
    public HttpHeaders setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public String toString() {
        return "HttpHeaders{" + headers + "}";
    }
}
