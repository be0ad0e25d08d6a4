package com.huawei.appgallery.agreement.api;

/**
 * Tells whether the user signed the agreement page that the online check opened.
 */
public interface IAgreementUserSignCallback {
    void onCheckResult(boolean isSigned);
}
