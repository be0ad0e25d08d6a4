package com.huawei.appgallery.account.base.api;

import androidx.annotation.Nullable;

/**
 * Receives sign-in metrics and errors; reportApiError takes a null responseCode when no server
 * code exists.
 */
public interface AccountReporter {
    void reportFailure(int failureCode, String exception, int srvCode);

    void reportApiDuration(String apiRequestType, long requestTime);

    /**
     * report api exception
     *
     * @param responseCode server code, may be null
     * @param descrpt error description
     */
    void reportApiError(String apiRequestType, String responseType, @Nullable Integer responseCode, String descrpt);
}
