/*
 * Contract for holding JS callbacks per SDK instance and event name, removable one callback at a
 * time or cleared all together.
 */
package com.huawei.quickgame.api;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;

/**
 *
 * js事件回调
 */
public interface JsBridgeListener {

    void addListener(QASDKInstance instance, String eventName, JSCallback callback);

    void removeListener(QASDKInstance instance, JSCallback callback);

    void clearListeners();
}
