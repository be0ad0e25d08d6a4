/*
 * Follows a connect-then-discover sequence and reports its outcome through a ResultSender on the
 * supplied Handler. onStart tells successCallback false, but only for a non-empty String.
 * onFailure sends code 10003 and signals doneCallback. onComplete, given non-null data, passes it
 * to discoveryCallback, sends code 0 with "ConnectSuccess" and signals doneCallback. The script
 * therefore learns of success only after service discovery, not when the connection is made.
 */
package com.huawei.fastapp.api.module.bluetooth.listener;

import android.os.Handler;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.tortetia.litegames.AppInfoHolder;
import com.tortetia.litegames.ResultCallback6;
import com.tortetia.litegames.ResultCallback8;
import com.tortetia.litegames.ResultSender;

public class BLEServiceDiscoveryListener implements ResultCallback8 {

    private static final String TAG = "d";

    private JSCallback callback = null;
    private String deviceId = null;
    private ResultCallback6 discoveryCallback = null;
    private ResultCallback6 successCallback = null;
    private ResultCallback6 doneCallback = null;
    private AppInfoHolder connectState = null;
    private ResultSender resultSender = null;
    private Handler handler = null;

    public BLEServiceDiscoveryListener(JSCallback callback, String deviceId, ResultCallback6 discoveryCallback,
                                       ResultCallback6 successCallback, ResultCallback6 doneCallback,
                                       ResultSender resultSender, Handler handler) {
        this.callback = callback;
        this.deviceId = deviceId;
        this.discoveryCallback = discoveryCallback;
        this.successCallback = successCallback;
        this.doneCallback = doneCallback;
        this.resultSender = resultSender;
        this.handler = handler;
        connectState = new AppInfoHolder();
    }

    @Override
    public void onStart(Object data) {
        FastLogUtils.d(TAG, "onConnectSuccess");
        if (data == null) {
            return;
        }
        // Non-String data is ignored, and so is an empty string. Only a non-empty String reaches
        // successCallback, and successCallback may be null.
        if (data instanceof String) {
            if (TextUtils.isEmpty((String) data)) {
                return;
            }
            if (successCallback != null) {
                successCallback.onResult(false);
            }
        }
    }

    @Override
    public void onProgress(Object data) {
    }

    @Override
    public void onSuccess(Object data) {
    }

    @Override
    public void onFailure(Object data) {
        FastLogUtils.d(TAG, "onConnectFail");
        // resultSender and doneCallback are used without null checks here and in onComplete, so
        // both must be supplied.
        resultSender.send(callback, handler, 10003, "connection fail");
        doneCallback.onResult(true);
    }

    @Override
    public void onComplete(Object data) {
        FastLogUtils.d(TAG, "onServiceDiscovered");
        // Null discovery data leaves the sequence open: neither the script nor doneCallback is
        // told anything.
        if (data != null) {
            // discoveryCallback receives the data before the success result is sent, and
            // doneCallback runs last.
            discoveryCallback.onResult(data);
            resultSender.send(callback, handler, 0, "ConnectSuccess");
            doneCallback.onResult(true);
        }
    }
}
