/*
 * Turns classic Bluetooth system broadcasts into JS adapter-state callbacks and scan data for a
 * BLEDataListener. onReceiveMsg dispatches on the intent action to four handlers. The start,
 * finish and state-change handlers update the shared adapterStatus model. When a JS callback
 * exists, they then push its available and discovering flags as a JSON object through
 * invokeAndKeepAlive, so the same callback can fire again on later events. Found devices and the
 * end of discovery also go to scanCallback; both of those handlers return early when scanCallback
 * is null, so no finish event reaches JS then either.
 */
package com.huawei.fastapp.api.module.bluetooth.listener.blereceiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.bluetooth.bluetoothmodel.BTAdapterInfoModel;
import com.huawei.fastapp.api.module.bluetooth.listener.bleinterface.BLEDataListener;
import com.huawei.fastapp.api.module.bluetooth.util.BTUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

/*
 *Bluetooth Classic broadcast processing class
 */
public class BTBroadcastReceiver extends SafeBroadcastReceiver {
    private static final String logTag = BTBroadcastReceiver.class.getSimpleName();

    /**
     * JS callback kept alive across events; when null, state is still tracked but never reported.
     */
    private JSCallback callback = null;
    /**
     * Shared by all handlers, and each push reads both flags from here. A state-change event
     * therefore reports the last known discovering value, and a discovery event reports the last
     * known availability.
     */
    private BTAdapterInfoModel adapterStatus = null;
    /**
     * Replaced with the system default adapter each time discovery finishes.
     */
    private BluetoothAdapter adapter = null;
    private BLEDataListener scanCallback = null;

    public BTBroadcastReceiver(JSCallback callback, BluetoothAdapter adapter, BLEDataListener scanCallback) {
        this.callback = callback;
        this.adapter = adapter;
        this.scanCallback = scanCallback;
        // Availability starts from the adapter as it is now; discovering starts false.
        adapterStatus = new BTAdapterInfoModel(adapter != null && adapter.isEnabled(), false, null, null);
    }

    // 传统蓝牙扫描完成
    private void handleDiscoveryFinished() {
        FastLogUtils.d(logTag, "ACTION_DISCOVERY_FINISHED");
        if (scanCallback == null) {
            return;
        }
        // Refreshes the adapter from the system default before asking it whether classic discovery
        // is still running.
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Discovering stays true while either classic discovery or the helper's scan is still
        // running (BTUtil tracks the BLE scan), so finishing one scan does not report the other as stopped.
        adapterStatus.setDiscovering(adapter.isDiscovering() || BTUtil.getInstance().isDiscovering());
        if (callback != null) {
            JSONObject adapterState = new JSONObject();
            adapterState.put("available", adapterStatus.isAvailable());
            adapterState.put("discovering", adapterStatus.isDiscovering());
            callback.invokeAndKeepAlive(Result.builder().callback(adapterState));
        }
        // Tells the scan listener that discovery ended, using the boolean onData overload, after
        // JS has already received the new state.
        scanCallback.onData(true);
    }

    // 开始扫描蓝牙
    private void handleDiscoveryStarted() {
        // Unlike the finish handler, this does not check scanCallback, so JS hears about a start
        // even when no scan listener is set.
        adapterStatus.setDiscovering(true);
        if (callback != null) {
            JSONObject adapterState = new JSONObject();
            adapterState.put("available", adapterStatus.isAvailable());
            adapterState.put("discovering", adapterStatus.isDiscovering());
            callback.invokeAndKeepAlive(Result.builder().callback(adapterState));
        }
    }

    // 找到传统蓝牙设备
    private void handleDeviceFound(Intent intent) {
        FastLogUtils.d(logTag, "ACTION_FOUND");
        if (scanCallback == null) {
            return;
        }

        try {
            // Reading the parcelable can throw; the catch below logs it and drops the event. An
            // intent without a device is skipped silently.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            scanCallback.onData(device, intent);
        } catch (Exception e) {
            FastLogUtils.e(logTag, "get value from intent exception");
        }
    }

    // Bluetooth状态改变
    private void handleAdapterStateChanged(Intent intent) {
        FastLogUtils.d(logTag, "BluetoothAdapter.ACTION_STATE_CHANGED");
        // A missing extra defaults to STATE_OFF and so marks the adapter unavailable.
        // STATE_TURNING_ON also gives available=false until STATE_ON arrives.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
            case BluetoothAdapter.STATE_TURNING_OFF:
            case BluetoothAdapter.STATE_TURNING_ON:
                adapterStatus.setAvailable(false);
                break;
            case BluetoothAdapter.STATE_ON:
                adapterStatus.setAvailable(true);
                break;
            // Any other value leaves available unchanged, but the current state is still re-sent
            // below.
            default:
                break;
        }
        // Sent for every state-change broadcast, even when available did not actually change.
        if (callback != null) {
            JSONObject adapterState = new JSONObject();
            adapterState.put("available", adapterStatus.isAvailable());
            adapterState.put("discovering", adapterStatus.isDiscovering());
            callback.invokeAndKeepAlive(Result.builder().callback(adapterState));
        }
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        // A null intent or null action ends handling with nothing logged or reported.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        FastLogUtils.d(logTag, "onReceive " + action);

        // Only these four actions are handled; any other action is just logged.
        if (BluetoothDevice.ACTION_FOUND.equals(action)) { // found device
            FastLogUtils.d(logTag, "actionFount ");
            handleDeviceFound(intent);
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) { // search finish
            FastLogUtils.d(logTag, "actionDiscoveryFinished ");
            handleDiscoveryFinished();
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            FastLogUtils.d(logTag, "ACTION_STATE_CHANGED ");
            handleAdapterStateChanged(intent);
        } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            FastLogUtils.d(logTag, "ACTION_DISCOVERY_STARTED ");
            handleDiscoveryStarted();
        } else {
            FastLogUtils.d(logTag, "Other cases.");
        }
    }
}
