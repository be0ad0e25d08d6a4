/*
 * Drives one connect request through to a single answer. A connect event alone sends nothing to
 * the script; it only tells connectListener. The success answer, code 0, waits for
 * onServiceDiscovered. A failure event answers with code 10003. Both answers go through
 * CreatConnectCallback with the stored handler, and each is followed by completeListener with
 * true.
 */
package com.huawei.fastapp.api.module.bluetooth.listener;

import android.os.Handler;
import android.text.TextUtils;

import com.huawei.fastapp.api.module.bluetooth.bluetoothmodel.ConnectStatusModel;
import com.huawei.fastapp.api.module.bluetooth.listener.bleinterface.BLEListener;
import com.huawei.fastapp.api.module.bluetooth.listener.bleinterface.BLEStatusListener;
import com.huawei.fastapp.api.module.bluetooth.listener.callback.CreatConnectCallback;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.JSCallback;

/**
 * BLEStartConnectListener
 */
public class BLEStartConnectListener implements BLEStatusListener {
    private static final String logTag = BLEStartConnectListener.class.getSimpleName();

    private ConnectStatusModel statusModel = null;

    private String deviceId = null;

    private JSCallback callback;

    private BLEListener serviceListener = null;

    private BLEListener connectListener = null;

    private BLEListener completeListener = null;

    private CreatConnectCallback connectCallback = null;

    private Handler handler = null;

    /**
     * Constructor
     *
     * @param callback          callback
     * @param deviceId          deviceId
     * @param serviceListener   serviceListener
     * @param connectListener   connectListener
     * @param completeListener  completeListener
     * @param connectCallback   connectCallback
     * @param handler           handler
     */
    public BLEStartConnectListener(JSCallback callback, String deviceId, BLEListener serviceListener, BLEListener connectListener, BLEListener completeListener, CreatConnectCallback connectCallback, Handler handler) {
        this.callback = callback;
        this.deviceId = deviceId;
        this.serviceListener = serviceListener;
        this.connectListener = connectListener;
        this.completeListener = completeListener;
        this.connectCallback = connectCallback;
        this.handler = handler;
        statusModel = new ConnectStatusModel();
    }

    @Override
    public void onScanStart(Object errCode) {

    }

    @Override
    public void onScanFinish(Object errCode) {
        FastLogUtils.d(logTag, "onConnectFail");
        connectCallback.invoke(callback, handler, 10003, "connection fail");
        completeListener.onResult(true);
    }

    @Override
    public void onDeviceFound(Object device) {

    }

    @Override
    public void onConnectChange(Object result) {
        FastLogUtils.d(logTag, "onConnectSuccess");
        if (result == null) {
            return;
        }
        // Null, non-String and empty-string results are ignored without notifying anyone.
        if (result instanceof String) {
            if (TextUtils.isEmpty((String) result)) {
                return;
            }
            if (connectListener != null) {
                // connectListener receives false, not the device id.
                connectListener.onResult(false);
            }
        }
    }

    @Override
    public void onServiceDiscovered(Object result) {
        FastLogUtils.d(logTag, "onServiceDiscovered");
        // A null result sends no answer and leaves the request incomplete.
        if (result != null) {
            serviceListener.onResult(result);
            // Success is reported only after serviceListener has taken the discovered services.
            connectCallback.invoke(callback, handler, 0, "ConnectSuccess");
            completeListener.onResult(true);
        }
    }
}
