package com.huawei.appgallery.account.base.impl;

/**
 * Thrown at the call when the account service on the device can't handle the requested page or
 * API; callers catch it around the call itself.
 */
public class UnsupportedApiException extends RuntimeException {
    public UnsupportedApiException() {
        super("unsupported api");
    }
}
