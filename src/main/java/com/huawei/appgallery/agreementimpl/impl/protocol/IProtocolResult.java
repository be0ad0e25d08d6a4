/*
 * Receives the outcome of a protocol prompt: agreement or rejection.
 */
package com.huawei.appgallery.agreementimpl.impl.protocol;

public interface IProtocolResult {

    /**
     * 同意
     */
    void onResultAgree();

    /**
     * 用户拒绝
     */
    void onResultReject();
}
