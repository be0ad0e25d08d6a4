/*
 * Exposes a translate method to JavaScript that always answers the callback with a failure, error
 * code 3, and performs no translation.
 */
package com.huawei.fastapp.api.module.ml;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;

/**
 * mlkit translate stub
 *
 */
public class MLKitQuickTranslateModuleStub extends QAModule {
    private static final String TAG = "MLKitQuickTranslateStub";
    /**
     * Returned as the failure code on every call to translate.
     */
    private static final int SERVICE_UNAVAILABLE = 3;

    /**
     * Invoke translate.
     *
     * @param params text information.
     * @param callback translate callback.
     */
    @JSMethod
    public void translate(String params, JSCallback callback) {
        FastLogUtils.w(TAG, "translate stub");
        Result.Payload result = Result.builder().
                fail("the service is unavailable", SERVICE_UNAVAILABLE);
        // Invoked synchronously, so the caller receives the failure before translate returns.
        callback.invoke(result);
    }
}
