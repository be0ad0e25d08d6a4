/*
 * Lets page JavaScript change the JS console log level at run time. setEnableDebug reads the
 * enableDebug flag from a JSON object, sets QAEnvironment's level to "debug" or "info", and
 * reports the outcome through the optional callback. destroy only logs.
 */
package com.huawei.fastapp.webapp.module;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

/**
 * Description:DebugModule, switches the JS console between debug and info output
 */
public class DebugModule extends QASDKEngine.DestroyableModule {
    private static final String TAG = "DebugModule";

    private static final String PARAM_ENABLE_DEBUG = "enableDebug";

    @Override
    public void destroy() {
        FastLogUtils.d(TAG, "destroy");
    }

    /**
     * set debug status
     *
     * @param debugConfig Object: enableDebug
     * @param callback Js Callback: result of setting debug status
     */
    @JSMethod(uiThread = false)
    public void setEnableDebug(Object debugConfig, JSCallback callback) {
        // Any argument that is not a JSONObject, null included, fails with code 202 and leaves the
        // log level unchanged.
        if (!(debugConfig instanceof JSONObject)) {
            if (callback != null) {
                callback.invoke(Result.builder().fail("invalid param", 202));
            }
            return;
        }
        // getBooleanValue gives false for a missing key, so an empty object selects "info".
        boolean enableDebug = ((JSONObject) debugConfig).getBooleanValue(PARAM_ENABLE_DEBUG);
        QAEnvironment.setJSLogLevel(enableDebug ? "debug" : "info");
        if (callback != null) {
            callback.invoke(Result.builder().success("set success"));
        }
    }
}
