/*
 * Holds the method, URL, headers, content type and body of one HTTP call as plain mutable fields,
 * which ManagerHttpClientUtil.request hands unchanged to the configured client.
 */
package com.huawei.quickcard.cardmanager.http;

import java.util.Map;

/**
 * The manager Http request.
 */
public class ManagerHttpRequest {

    String method;

    String url;

    Map<String, String> headers;

    String contentType;

    byte[] body;

    public byte[] getBody() {
        return this.body;
    }

    public String getContentType() {
        return this.contentType;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public String getMethod() {
        return this.method;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * The array is stored by reference, not cloned, so later changes the caller makes to it show
     * up in this request.
     */
    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setContentType(String value) {
        this.contentType = value;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setMethod(String value) {
        this.method = value;
    }

    public void setUrl(String value) {
        this.url = value;
    }
}
