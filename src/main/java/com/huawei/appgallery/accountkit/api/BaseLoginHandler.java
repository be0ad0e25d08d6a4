/*
 * Shared onError for LoginHandler subclasses, reporting the error code and reason to
 * HwIDReportHandler under the subclass's interface name.
 */
package com.huawei.appgallery.accountkit.api;

import com.huawei.appgallery.accountkit.impl.HwIDReportHandler;
import com.huawei.cloudservice.LoginHandler;
import com.huawei.hwid.core.helper.handler.ErrorStatus;

/**
 * A base {@link LoginHandler} that reports HwID API errors.
 */
public abstract class BaseLoginHandler implements LoginHandler {
    public void onError(ErrorStatus errorStatus) {
        HwIDReportHandler.logHwIDApiError(errorStatus.getErrorCode(), errorStatus.getErrorReason(), getCurrentInterfaceName());
    }

    protected abstract String getCurrentInterfaceName();
}
