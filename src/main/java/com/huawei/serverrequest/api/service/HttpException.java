package com.huawei.serverrequest.api.service;

/**
 * A request that could not be sent or whose response could not be read; the cause, when there is
 * one, is the I/O failure.
 */
public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
