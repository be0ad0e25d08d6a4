/*
 * Sends a native result for one callback id of one instance back to JavaScript through
 * QABridgeManager. Before each delivery both invoke methods ask QuickAPPJsbCallBackControl whether
 * the id is blocked. If it is, they send a failure with message "api not found" and code "700102"
 * in place of the data, and then unblock the id. invoke passes false as the last argument to
 * callbackJavascript, while invokeAndKeepAlive passes true.
 */
package com.huawei.quickapp.framework.bridge;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.common.Result;

public class SimpleJSCallback implements JSCallback {
    private static final String TAG = "SimpleJSCallback";

    String mCallbackId;
    String mInstanceId;

    public SimpleJSCallback(String mInstanceId, String mCallbackId) {
        this.mInstanceId = mInstanceId;
        this.mCallbackId = mCallbackId;
    }

    @Override
    public String getCallbackId() {
        return mCallbackId;
    }

    @Override
    public String getInstanceId() {
        return mInstanceId;
    }

    @Override
    public void invoke(Object data) {
        if (QuickAPPJsbCallBackControl.isBlocked(mInstanceId, mCallbackId)) {
            FastLogUtils.wF(TAG, "result was blocked with invoke" + mInstanceId + ",mCallbackId" + mCallbackId);
            QABridgeManager.getInstance().callbackJavascript(mInstanceId, mCallbackId, Result.builder().fail("api not found", "700102"), false);
            // Unblocking after the failure is sent means the block applies to this single
            // delivery, and the next invoke on the same id delivers real data.
            QuickAPPJsbCallBackControl.removeBlockedCallBack(mInstanceId, mCallbackId);
            return;
        }
        FastLogUtils.d(TAG, "mCallbackId invoke" + mCallbackId);
        QABridgeManager.getInstance().callbackJavascript(mInstanceId, mCallbackId, data, false);
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        if (QuickAPPJsbCallBackControl.isBlocked(mInstanceId, mCallbackId)) {
            FastLogUtils.wF(TAG, "block callback with invokeAndKeepAlive" + mInstanceId + ",mCallbackId" + mCallbackId);
            QABridgeManager.getInstance().callbackJavascript(mInstanceId, mCallbackId, Result.builder().fail("api not found", "700102"), true);
            QuickAPPJsbCallBackControl.removeBlockedCallBack(mInstanceId, mCallbackId);
            return;
        }
        FastLogUtils.d(TAG, "mCallbackId invoke" + mCallbackId);
        QABridgeManager.getInstance().callbackJavascript(mInstanceId, mCallbackId, data, true);
    }
}
