/*
 * Gives every CloudRequestHandler subclass a shared onError that forwards the error code and
 * reason to HwIDReportHandler, tagged with the interface name that the subclass returns.
 */
package com.huawei.appgallery.accountkit.api;

import com.huawei.appgallery.accountkit.impl.HwIDReportHandler;
import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.hwid.core.helper.handler.ErrorStatus;

/**
 * A base {@link CloudRequestHandler} that reports HwID API errors.
 */
public abstract class BaseCloudRequestHandler implements CloudRequestHandler {
    @Override
    public void onError(ErrorStatus errorStatus) {
        HwIDReportHandler.logHwIDApiError(errorStatus.getErrorCode(), errorStatus.getErrorReason(), getCurrentInterfaceName());
    }

    protected abstract String getCurrentInterfaceName();
}
