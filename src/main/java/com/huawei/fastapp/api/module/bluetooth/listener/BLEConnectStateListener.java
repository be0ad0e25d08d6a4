/*
 * Turns connect, connect-fail and disconnect events into {deviceId, connected} payloads for a
 * long-lived script callback. One ConnectStatusModel is reused: each event overwrites its id and
 * flag before the JSON is built. onConnectChange gives connected true. onScanFinish and
 * onDeviceFound give false, and only the disconnect path also tells disconnectListener.
 */
package com.huawei.fastapp.api.module.bluetooth.listener;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.bluetooth.bluetoothmodel.ConnectStatusModel;
import com.huawei.fastapp.api.module.bluetooth.listener.bleinterface.BLEListener;
import com.huawei.fastapp.api.module.bluetooth.listener.bleinterface.BLEStatusListener;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

/**
 * BLEConnectStateListener
 */

public class BLEConnectStateListener implements BLEStatusListener {
    private static final String logTag = BLEConnectStateListener.class.getSimpleName();

    /**
     * Shared by all events, so a payload only reflects the most recent event.
     */
    private ConnectStatusModel statusModel = null;

    private JSCallback callback = null;

    private BLEListener disconnectListener = null;

    /**
     * Constructor
     *
     * @param callback           callback
     * @param disconnectListener disconnectListener
     */
    public BLEConnectStateListener(JSCallback callback, BLEListener disconnectListener) {
        this.callback = callback;
        this.disconnectListener = disconnectListener;
        statusModel = new ConnectStatusModel();
    }

    @Override
    public void onScanStart(Object errCode) {
    }

    @Override
    public void onScanFinish(Object errCode) {
        // In this slot the argument is the failing device id, cast directly to String.
        FastLogUtils.d(logTag, "onConnectFail callback");
        statusModel.setConnected(false);
        statusModel.setDeviceId((String) errCode);
        JSONObject data = new JSONObject();
        data.put("deviceId", statusModel.getDeviceId());
        data.put("connected", statusModel.isConnected());
        if (callback != null) {
            FastLogUtils.i(logTag, "BLEConnectStateListener callback");
            callback.invokeAndKeepAlive(Result.builder().callback(data));
        }
    }

    @Override
    public void onDeviceFound(Object device) {
        // The device-found slot carries the disconnect event here.
        FastLogUtils.d(logTag, "onDisConnect callback");
        statusModel.setConnected(false);
        // A non-String or null device reports an empty deviceId.
        if (device instanceof String) {
            statusModel.setDeviceId((String) device);
        } else {
            statusModel.setDeviceId("");
        }
        // disconnectListener is only told when a device object arrived.
        if (device != null) {
            disconnectListener.onResult(device);
        }

        JSONObject data = new JSONObject();
        data.put("deviceId", statusModel.getDeviceId());
        data.put("connected", statusModel.isConnected());
        if (callback != null) {
            FastLogUtils.i(logTag, "BLEConnectStateListener callback");
            callback.invokeAndKeepAlive(Result.builder().callback(data));
        }
    }

    @Override
    public void onConnectChange(Object result) {
        // A successful connection; the argument is the connected device id.
        FastLogUtils.d(logTag, "onConnectSuccess callback");
        statusModel.setConnected(true);
        statusModel.setDeviceId((String) result);
        JSONObject data = new JSONObject();
        data.put("deviceId", statusModel.getDeviceId());
        data.put("connected", statusModel.isConnected());
        if (callback != null) {
            FastLogUtils.i(logTag, "BLEConnectStateListener callback");
            callback.invokeAndKeepAlive(Result.builder().callback(data));
        }
    }

    @Override
    public void onServiceDiscovered(Object result) {
    }
}
