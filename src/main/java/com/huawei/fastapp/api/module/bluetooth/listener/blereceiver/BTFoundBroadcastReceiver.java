/*
 * Forwards classic discovery broadcasts to a BLEDataListener, without tracking adapter state or
 * talking to JS. A found device is passed with a leading false flag together with its intent,
 * while the end of discovery is reported as onData(true), so the listener can tell the two apart
 * by the boolean. Null intents, null actions and a null listener are all ignored.
 */
package com.huawei.fastapp.api.module.bluetooth.listener.blereceiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.api.module.bluetooth.listener.bleinterface.BLEDataListener;

/*
 *Bluetooth device discovery receiver
 */
public class BTFoundBroadcastReceiver extends BroadcastReceiver {
    private static final String logTag = BTFoundBroadcastReceiver.class.getSimpleName();

    private BLEDataListener scanCallback = null;

    public BTFoundBroadcastReceiver(BLEDataListener scanCallback) {
        this.scanCallback = scanCallback;
    }

    // 蓝牙扫描完成
    private void handleDiscoveryFinished() {
        FastLogUtils.d(logTag, "ACTION_DISCOVERY_FINISHED");
        if (scanCallback == null) {
            return;
        }
        // No state is kept here, so each finished broadcast produces its own call, even when
        // several arrive in a row.
        scanCallback.onData(true);
    }

    // 找到传统蓝牙设备
    private void handleDeviceFound(Intent intent) {
        FastLogUtils.d(logTag, "ACTION_FOUND");
        if (scanCallback == null) {
            return;
        }

        try {
            // Exceptions while reading the device extra are logged and the event is dropped; an
            // intent without a device is skipped silently.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            scanCallback.onData(false, device, intent);
        } catch (Exception e) {
            FastLogUtils.e(logTag, "get value from intent exception");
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

        if (BluetoothDevice.ACTION_FOUND.equals(action)) { // 发现蓝牙设备
            handleDeviceFound(intent);
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) { // 蓝牙扫描完成
            handleDiscoveryFinished();
        } else {
            FastLogUtils.d(logTag, "Other cases.");
        }

    }

}
