package com.huawei.appgallery.agd.api;

/**
 * These are result codes telling whether the user agreed to the protocol.
 */
public interface ProtocolStatus {

    // the protocol was agreed to
    int RESULTCODE_AGREE_PROTOCOL = 1001;

    // the protocol was not agreed to
    int RESULTCODE_NOT_AGREE_PROTOCOL = 1002;
}
