/*
 * Exposes getAGSign to JavaScript. It checks that the SDK instance is a FastSDKInstance with a
 * context, then checks the running package against the AGD whitelist. If both pass, it hands the
 * options, serialized to a JSON string, to the platform cache's requestAgSign together with the
 * caller's callback. Each failed check logs, answers the callback with a fail result and stops. On
 * success the answer arrives only through requestAgSign.
 */
package com.huawei.quickgame.quickmodule.api.module.ag;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.tortetia.litegames.FastAppWhitelistProxy;

public class AGModule extends QAModule {

    private static final String TAG = "AGModule";

    /**
     * Tolerates a null callback, so every failure path can answer without first checking whether
     * JavaScript passed one.
     */
    private static void callbackJs(JSCallback callback, Result.Payload payload) {
        if (callback != null) {
            callback.invoke(payload);
        }
    }

    /**
     * Returns false when no whitelist implementation is available, so a missing proxy denies
     * access instead of throwing.
     */
    private boolean hasContainsAgdAllowedRpk(String packageName) {
        IFastAppWhiteList fastAppWhiteList = FastAppWhitelistProxy.getWhitelistUtil();
        return (fastAppWhiteList != null) && fastAppWhiteList.hasContainsAgdAllowedRpk(packageName);
    }

    /**
     * Declared with uiThread = false, so the bridge is not asked to run it on the UI thread.
     */
    @JSMethod(uiThread = false)
    public void getAGSign(JSONObject options, JSCallback callback) {
        if (!(mQASDKInstance instanceof FastSDKInstance)) {
            FastLogUtils.eF(TAG, "instance error");
            callbackJs(callback, Result.builder().fail("instance error", 200));
            return;
        }

        if (null == mQASDKInstance.getContext()) {
            FastLogUtils.eF(TAG, "context is null");
            callbackJs(callback, Result.builder().fail("context is null", 200));
            return;
        }

        FastSDKInstance instance = (FastSDKInstance) mQASDKInstance;
        String pkgName = instance.getPlatformConfig().getPackageName();
        if (!hasContainsAgdAllowedRpk(pkgName)) {
            FastLogUtils.d(TAG, "'" + pkgName + "' not in agd whiteList");
            callbackJs(callback, Result.builder().fail("'" + pkgName + "' not in agd whiteList", 206));
            return;
        }
        // Null options are passed on as a null parameter, not as an empty JSON object.
        String requestParam = null == options ? null : options.toJSONString();
        instance.getPlatformCache().requestAgSign(mQASDKInstance.getContext(), requestParam, callback);
    }
}
