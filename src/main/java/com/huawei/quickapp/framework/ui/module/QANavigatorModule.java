/*
 * Forwards page navigation to the instance's router module through the bridge: push goes to the
 * router's push, and pop goes to its back. The caller's string argument is passed unchanged as the
 * only element of a JSON array, and the router reads and checks it.
 */
package com.huawei.quickapp.framework.ui.module;

import com.alibaba.fastjson.JSONArray;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.utils.QALogUtils;

/**
 * The "navigator" module: opening and leaving pages goes to the instance's router module
 * (system.router), so both ways share its page stack and checks.
 */
public class QANavigatorModule extends QAModule {
    private static final String TAG = "QANavigatorModule";

    private static final String ROUTER_MODULE = "system.router";

    @JSMethod(uiThread = true, promise = false)
    public void push(String param) {
        callRouter("push", param);
    }

    @JSMethod(uiThread = true, promise = false)
    public void pop(String param) {
        callRouter("back", param);
    }

    private void callRouter(String method, String param) {
        // Without an instance there is no id to address the router with, so the call is only
        // logged and dropped.
        if (mQASDKInstance == null) {
            QALogUtils.w(TAG, method + ": no instance");
            return;
        }
        JSONArray args = new JSONArray();
        args.add(param);
        QABridgeManager.getInstance().callModuleMethod(mQASDKInstance.getInstanceId(), ROUTER_MODULE, method, args);
    }
}
