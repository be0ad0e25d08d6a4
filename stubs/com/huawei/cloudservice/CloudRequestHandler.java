// Stand-in for the HwID cloud SDK's CloudRequestHandler: told when a request to the account cloud fails.
package com.huawei.cloudservice;

import com.huawei.hwid.core.helper.handler.ErrorStatus;

public interface CloudRequestHandler {
    void onError(ErrorStatus errorStatus);
}
