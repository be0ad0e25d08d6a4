/*
 * Implements AccountReporter with empty bodies, so the failures, API durations and API errors that
 * callers such as AuthProvider send through AccountReporterHolder are accepted and dropped.
 */
package com.huawei.appgallery.account.base.impl;

import androidx.annotation.Nullable;

import com.huawei.appgallery.account.base.api.AccountReporter;

class AccountReporterImpl implements AccountReporter {

    @Override
    public void reportFailure(int failureCode, String exception, int srvCode) {

    }

    @Override
    public void reportApiDuration(String apiRequestType, long requestTime) {

    }

    @Override
    public void reportApiError(
            String apiRequestType, String responseType, @Nullable Integer responseCode, String descrpt) {

    }
}
