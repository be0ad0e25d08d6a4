/*
 * Reports the outcome of closing a BLE connection. onConnectChange means the link is still
 * connected, giving code 10008. onScanFinish means failure, giving code 10003. onDeviceFound means
 * the link was disconnected, which is a success. Each of the three paths answers the callback and
 * then calls completeListener with true. Only the disconnect path passes its device on to
 * disconnectListener.
 */
package com.huawei.fastapp.api.module.bluetooth.listener;

import com.huawei.fastapp.api.module.bluetooth.listener.bleinterface.BLEListener;
import com.huawei.fastapp.api.module.bluetooth.listener.bleinterface.BLEStatusListener;
import com.huawei.fastapp.api.module.bluetooth.util.BTUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.JSCallback;

/**
 * BLECloseListener
 */
public class BLECloseListener implements BLEStatusListener {
    private static final String logTag = BLECloseListener.class.getSimpleName();

    private JSCallback callback = null;

    private BLEListener disconnectListener = null;

    private BLEListener completeListener = null;

    /**
     * Constructor
     *
     * @param callback           callback
     * @param disconnectListener disconnectListener
     * @param completeListener   completeListener
     */
    public BLECloseListener(JSCallback callback, BLEListener disconnectListener, BLEListener completeListener) {
        this.callback = callback;
        this.disconnectListener = disconnectListener;
        this.completeListener = completeListener;
    }

    @Override
    public void onScanStart(Object errCode) {
    }

    @Override
    public void onConnectChange(Object result) {
        FastLogUtils.d(logTag, "onConnectSuccess callback");
        BTUtil.getInstance().resultFailWithCodeMessage(callback, 10008, "bluetooth is connected");
        completeListener.onResult(true);
    }

    @Override
    public void onServiceDiscovered(Object result) {
    }

    @Override
    public void onScanFinish(Object errCode) {
        FastLogUtils.d(logTag, "onConnectFail callback");
        BTUtil.getInstance().resultFailWithCodeMessage(callback, 10003, "connection fail");
        completeListener.onResult(true);
    }

    /**
     * called when connection is closed
     *
     * @param device object
     */
    @Override
    public void onDeviceFound(Object device) {
        FastLogUtils.d(logTag, "onDisConnect callback");

        // A null device skips disconnectListener, but the caller still gets a success.
        if (device != null) {
            disconnectListener.onResult(device);
        }
        FastLogUtils.d(logTag, "closeBLEConnection onDisConnect OK");
        BTUtil.getInstance().resultSuccessWithMessage(callback, 0);
        // Sent after the result on every path.
        completeListener.onResult(true);
    }
}
