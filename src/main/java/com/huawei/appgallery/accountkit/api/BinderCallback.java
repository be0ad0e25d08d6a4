/*
 * Receives the outcome of a phone-binding flow and supplies the builder for its request
 * parameters.
 */
package com.huawei.appgallery.accountkit.api;

public interface BinderCallback {
    enum BindPhoneResult {
        SUCCEEDED,

        FAILED,

        INTERRUPT
    }

    void onBindPhoneResult(BindPhoneResult result);

    PhoneBinderBuilder makeBuilder();
}
