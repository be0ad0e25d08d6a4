/*
 * Exposes a quick-app JS module with two fixed answers: getType returns the string NONE and
 * authorize reports an error with code 200 through the callback.
 */
package com.huawei.fastapp.api.service.account;

import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class ServiceWXAccount extends QAModule {

    private static final String TAG = "ServiceWXAccount";

    private static final String WX_MODULE_NAME = "service.wxaccount";

    private static final String WX_NONE = "NONE";

    private static final String PACKAGE_NAME = "com.tencent.mm";

    private IWXAPI mWxApi;

    @JSMethod(uiThread = false)
    public String getType() {
        return WX_NONE;
    }

    @JSMethod(uiThread = false)
    public void authorize(String jsonStr, JSCallback callback) {
        // Each call fails the same way; the JSON argument is not read.
        AccountUtil.reportError(callback, "the service is unavailable",
                200);
    }
}
