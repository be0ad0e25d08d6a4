/*
 * Turns connection lifecycle events into one script result plus calls to two ResultCallback6
 * hooks. onStart answers with failure 10008 and onFailure with failure 10003. onProgress passes
 * disconnect data on and answers with success. Each of these three then calls doneCallback with
 * true.
 */
package com.huawei.fastapp.api.module.bluetooth.listener;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.tortetia.litegames.BluetoothHelper;
import com.tortetia.litegames.ResultCallback6;
import com.tortetia.litegames.ResultCallback8;

public class BLEConnectionListener implements ResultCallback8 {
    private static final String TAG = "b";

    private JSCallback callback = null;
    private ResultCallback6 disconnectCallback = null;
    private ResultCallback6 doneCallback = null;

    /**
     * doneCallback is dereferenced without a null check in three hooks, and disconnectCallback in
     * onProgress, so both must be non-null when those paths run.
     */
    public BLEConnectionListener(JSCallback callback, ResultCallback6 disconnectCallback,
                                 ResultCallback6 doneCallback) {
        this.callback = callback;
        this.disconnectCallback = disconnectCallback;
        this.doneCallback = doneCallback;
    }

    @Override
    public void onStart(Object data) {
        FastLogUtils.d(TAG, "onConnectSuccess callback");
        // The event logged as connect success reaches the script callback as error 10008 with the
        // message "bluetooth is connected".
        BluetoothHelper.getInstance().invokeFail(callback, 10008, "bluetooth is connected");
        doneCallback.onResult(true);
    }

    @Override
    public void onProgress(Object data) {
        FastLogUtils.d(TAG, "onDisConnect callback");
        // disconnectCallback receives only non-null data, but success is reported to the script
        // either way.
        if (data != null) {
            disconnectCallback.onResult(data);
        }
        FastLogUtils.d(TAG, "closeBLEConnection onDisConnect OK");
        BluetoothHelper.getInstance().invokeSuccess(callback, 0);
        doneCallback.onResult(true);
    }

    @Override
    public void onSuccess(Object data) {
    }

    @Override
    public void onFailure(Object data) {
        FastLogUtils.d(TAG, "onConnectFail callback");
        BluetoothHelper.getInstance().invokeFail(callback, 10003, "connection fail");
        doneCallback.onResult(true);
    }

    @Override
    public void onComplete(Object data) {
    }
}
