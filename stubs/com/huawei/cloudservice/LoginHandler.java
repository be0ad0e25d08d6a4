// Stand-in for the HwID cloud SDK's LoginHandler: told when an account login fails.
package com.huawei.cloudservice;

import com.huawei.hwid.core.helper.handler.ErrorStatus;

public interface LoginHandler {
    void onError(ErrorStatus errorStatus);
}
