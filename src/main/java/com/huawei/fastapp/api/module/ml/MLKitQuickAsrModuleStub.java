package com.huawei.fastapp.api.module.ml;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;

/**
 * mlkit asr stub
 *
 */
public class MLKitQuickAsrModuleStub extends QAModule {
    private static final String TAG = "MLKitQuickAsrStub";
    private static final int SERVICE_UNAVAILABLE = 11203;

    /**
     * invoke start asr listen.
     *
     * @param params asr init params.
     * @param callback asr callBack.
     */
    @JSMethod
    public void start(String params, JSCallback callback) {
        FastLogUtils.w(TAG, "start stub");
        Result.Payload result = Result.builder().
                fail("the service is unavailable", SERVICE_UNAVAILABLE);
        callback.invoke(result);
    }

    /**
     * Stop asr listener.
     */
    @JSMethod
    public void stop() {
        FastLogUtils.w(TAG, "stop stub");
    }
}
