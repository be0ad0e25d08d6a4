/*
 * Handles three custom scan broadcasts (start, finished and device found), identified by fixed
 * action strings rather than platform Bluetooth actions. Start and finish flip the discovering
 * flag in adapterStatus and push both flags to the JS callback through invokeAndKeepAlive. Found
 * devices go to scanCallback. The found handler picks the payload format through
 * PackInfoUtils.isNeedSupportPlatform(1080): when it holds, a list of Bundles under "scanResult"
 * is forwarded, and otherwise a single BluetoothDevice from EXTRA_DEVICE. Here the discovering
 * flag follows only these broadcasts, not the system adapter.
 */
package com.huawei.fastapp.api.module.bluetooth.listener.blereceiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.bluetooth.bluetoothmodel.BTAdapterInfoModel;
import com.huawei.fastapp.api.module.bluetooth.listener.bleinterface.BLEDataListener;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.utils.PackInfoUtils;

import java.util.ArrayList;

/*
 *BLE scan broadcast receiver
 */
public class BTPreBroadcastReceiver extends BroadcastReceiver {
    private static final String logTag = BTPreBroadcastReceiver.class.getSimpleName();

    /**
     * JS callback invoked with keep-alive. When it is null, start and finish still update the flag
     * but report nothing.
     */
    private JSCallback callback = null;
    /**
     * Only the discovering flag is ever changed here. Available keeps the adapter state read at
     * creation.
     */
    private BTAdapterInfoModel adapterStatus = null;
    /**
     * Receives found devices; when null, device broadcasts are dropped before any extra is read.
     */
    private BLEDataListener scanCallback = null;

    public BTPreBroadcastReceiver(JSCallback callback, BLEDataListener scanCallback) {
        this.callback = callback;
        this.scanCallback = scanCallback;
        // The adapter is read once, here. On a device without Bluetooth, getDefaultAdapter returns
        // null, so available stays false for the life of this receiver.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapterStatus = new BTAdapterInfoModel(adapter != null && adapter.isEnabled(), false, null, null);

    }

    // 处理Ble设备找到
    private void handleBleDeviceFound(Intent intent) {
        FastLogUtils.d(logTag, "ACTION_BLE_DEVICE_FOUND");
        if (scanCallback == null) {
            return;
        }

        try {
            // Each branch returns quietly when its own extra is missing and does not fall back to
            // the other format.
            if (PackInfoUtils.isNeedSupportPlatform(1080)) {
                ArrayList<Bundle> devicesBundle = intent.getParcelableArrayListExtra("scanResult");
                if (devicesBundle == null) {
                    return;
                }
                scanCallback.onData(devicesBundle, intent);
            } else {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null) {
                    return;
                }
                scanCallback.onData(device, intent);
            }
        } catch (Exception e) {
            // Any exception from reading the extras is logged and the event is discarded.
            FastLogUtils.e(logTag,  "intent getParcelableExtra error");
        }
    }

    // 处理扫描完成
    private void handleBleScanFinished() {
        FastLogUtils.d(logTag, "ACTION_BLE_SCAN_FINISHED");
        // Cleared without consulting the system adapter. A start followed by a finish therefore
        // reports discovering true, then false.
        adapterStatus.setDiscovering(false);
        if (callback != null) {
            JSONObject adapterState = new JSONObject();
            adapterState.put("available", adapterStatus.isAvailable());
            adapterState.put("discovering", adapterStatus.isDiscovering());
            callback.invokeAndKeepAlive(Result.builder().callback(adapterState));
        }
    }

    // 开始扫描
    private void handleBleScanStart() {
        FastLogUtils.d(logTag, "ACTION_BLE_SCAN_START");
        adapterStatus.setDiscovering(true);
        if (callback != null) {
            JSONObject adapterState = new JSONObject();
            adapterState.put("available", adapterStatus.isAvailable());
            adapterState.put("discovering", adapterStatus.isDiscovering());
            callback.invokeAndKeepAlive(Result.builder().callback(adapterState));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        // Exact string matches only; unknown actions are just logged.
        if ("com.taobao.weappplus_sdk.ACTION_BLE_SCAN_START".equals(action)) {
            handleBleScanStart();
        } else if ("com.taobao.weappplus_sdk.ACTION_BLE_SCAN_FINISHED".equals(action)) {
            handleBleScanFinished();
        } else if ("com.taobao.weappplus_sdk.ACTION_BLE_DEVICE_FOUND".equals(action)) {
            handleBleDeviceFound(intent);
        } else {
            FastLogUtils.d(logTag, "Other cases.");
        }
    }
}
