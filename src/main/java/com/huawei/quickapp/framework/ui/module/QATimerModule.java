package com.huawei.quickapp.framework.ui.module;

import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.common.QAModule;

/**
 * The "timer" module: a page's timer is kept by the bridge, which calls setTimeoutCallback with the
 * callback id once the time (in ms) has passed.
 */
public class QATimerModule extends QAModule {
    @JSMethod(uiThread = false, promise = false)
    public void setTimeout(String callbackId, String time) {
        if (mQASDKInstance == null) {
            return;
        }
        QABridgeManager.getInstance().setTimeout(mQASDKInstance.getInstanceId(), callbackId, time);
    }
}
