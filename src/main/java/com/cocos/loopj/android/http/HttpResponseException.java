/*
 * Unchecked exception that records an HTTP status code together with the response content.
 */
package com.cocos.loopj.android.http;

public class HttpResponseException extends RuntimeException {

    private int statusCode;

    private String content;

    public HttpResponseException(int statusCode, String content) {
        this.statusCode = statusCode;
        this.content = content;
    }
}
