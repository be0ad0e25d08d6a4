/*
 * Carries the status code, message, headers and body text of an HTTP reply; each setter stores its
 * value as given and each getter returns it.
 */
package com.huawei.quickcard.cardmanager.http;

import java.util.Map;

/**
 * The manager Http response.
 */
public class ManagerHttpResponse {
    Map<String, Object> headers;

    String message;

    String response;

    /**
     * Stays 0 until setCode is called, since the field has no initializer.
     */
    int code;

    public int getCode() {
        return this.code;
    }

    public Map<String, Object> getHeaders() {
        return this.headers;
    }

    public String getMessage() {
        return this.message;
    }

    public String getResponse() {
        return this.response;
    }

    public void setCode(int value) {
        this.code = value;
    }

    public void setHeaders(Map<String, Object> headers) {
        this.headers = headers;
    }

    public void setMessage(String value) {
        this.message = value;
    }

    public void setResponse(String value) {
        this.response = value;
    }
}
