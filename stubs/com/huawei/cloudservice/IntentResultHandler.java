// Stand-in for the HwID cloud SDK's IntentResultHandler: told when an account page that was started fails.
package com.huawei.cloudservice;

import com.huawei.hwid.core.helper.handler.ErrorStatus;

public interface IntentResultHandler {
    void onError(ErrorStatus errorStatus);
}
