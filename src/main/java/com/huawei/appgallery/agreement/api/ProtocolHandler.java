package com.huawei.appgallery.agreement.api;

/**
 * Receives the user's decision on a protocol page.
 */
public interface ProtocolHandler {
    void agreeResult(boolean isAgree);
}
