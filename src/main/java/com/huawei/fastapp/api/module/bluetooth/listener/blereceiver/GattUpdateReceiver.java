/*
 * Routes GATT client broadcasts, each identified by a fixed "com.bluetooth.le." action string, to
 * up to four listeners held in mutable fields. onReceiveMsg reads the device address once, turning
 * an absent one into an empty string, and passes it to the connection handlers. The data, service
 * and write handlers read their own extras from the intent. Connection events fan out to
 * startConnectListener and connectStateListener, each null-checked separately, so either can be
 * cleared through its setter while the other keeps receiving. The write-status listener starts
 * null and ignores write results until its setter is called.
 */
package com.huawei.fastapp.api.module.bluetooth.listener.blereceiver;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.huawei.fastapp.api.module.bluetooth.listener.bleinterface.BLEDataListener;
import com.huawei.fastapp.api.module.bluetooth.listener.bleinterface.BLEStatusListener;
import com.huawei.fastapp.api.module.bluetooth.listener.callback.BLECharacteristicWriteStatusListener;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import java.util.ArrayList;

/**
 * GATT client broadcasts need API level 18, the first level with BLE support.
 * Connection events reach the BLEStatusListener slots as: connected -> onConnectChange, connect
 * failed -> onScanFinish, disconnected -> onDeviceFound, services discovered ->
 * onServiceDiscovered.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GattUpdateReceiver extends SafeBroadcastReceiver {
    private static final String logTag = GattUpdateReceiver.class.getSimpleName();

    /**
     * Receives every connection event, including the already-connected case and discovered
     * services.
     */
    private BLEStatusListener startConnectListener = null;
    /**
     * Receives new-connection, failure and disconnection events, but not already-connected or
     * discovered services.
     */
    private BLEStatusListener connectStateListener = null;
    /**
     * Receives characteristic data; when null, data broadcasts are dropped before any extra is
     * read.
     */
    private BLEDataListener characteristicChangedListener = null;
    /**
     * Not set by the constructor; only setBLECharacteristicWriteStatusListener assigns it.
     */
    private BLECharacteristicWriteStatusListener writeStatusListener = null;

    public GattUpdateReceiver(BLEStatusListener startConnectListener, BLEStatusListener connectStateListener,
            BLEDataListener characteristicChangedListener) {
        this.startConnectListener = startConnectListener;
        this.connectStateListener = connectStateListener;
        this.characteristicChangedListener = characteristicChangedListener;
    }

    // 处理数据接收
    private void handleDataChange(Intent intent) {
        FastLogUtils.d(logTag, "ACTION_DATA_CHANGE");
        if (characteristicChangedListener == null) {
            return;
        }

        // Missing extras become an empty array or empty strings, so the listener never receives
        // null arguments. For example, a broadcast carrying only a device id yields (byte[0], id,
        // "").
        byte[] data = intent.getByteArrayExtra("com.bluetooth.le.EXTRA_DATA");
        if (data == null) {
            data = new byte[0];
        }

        String deviceId = intent.getStringExtra("com.bluetooth.le.EXTRA_DEVICEID");
        if (deviceId == null) {
            deviceId = "";
        }

        // The value passed as the third argument is read from the characteristic-id extra.
        String serviceId = intent.getStringExtra("com.bluetooth.le.EXTRA_CHARACTERISTIC_ID");
        if (serviceId == null) {
            serviceId = "";
        }

        characteristicChangedListener.onData(data, deviceId, serviceId);
    }

    // BLE设备处于已连接状态
    private void handleAlreadyConnected(String address) {
        // Only the start-connect listener hears about an already open connection. The state listener
        // is notified only on a new connection.
        FastLogUtils.d(logTag, "ACTION_GATT_ALREADY_CONNECTED");
        if (startConnectListener != null) {
            startConnectListener.onConnectChange(address);
        }
    }

    // BLE设备已经连接
    private void handleConnected(String address) {
        FastLogUtils.d(logTag, "ACTION_GATT_CONNECTED");
        // startConnectListener is always notified before connectStateListener, so callbacks run in
        // a fixed order.
        if (startConnectListener != null) {
            startConnectListener.onConnectChange(address);
        }
        if (connectStateListener != null) {
            connectStateListener.onConnectChange(address);
        }
    }

    // BLE设备连接失败
    private void handleConnectFailed(String address) {
        // Failure goes to both listeners, like a new connection.
        FastLogUtils.d(logTag, "ACTION_GATT_CONNECTED_FAIL");
        if (startConnectListener != null) {
            startConnectListener.onScanFinish(address);
        }
        if (connectStateListener != null) {
            connectStateListener.onScanFinish(address);
        }
    }

    // BLE设备断开连接
    private void handleDisconnected(String address) {
        // Disconnection is reported through onDeviceFound on both listeners.
        FastLogUtils.d(logTag, "ACTION_GATT_DISCONNECTED");
        if (startConnectListener != null) {
            startConnectListener.onDeviceFound(address);
        }
        if (connectStateListener != null) {
            connectStateListener.onDeviceFound(address);
        }
    }

    // BLE搜索服务
    private void handleServicesDiscovered(Intent intent) {
        FastLogUtils.d(logTag, "ACTION_GATT_SERVICES_DISCOVERED");
        try {
            // A missing service list is ignored, and only the start-connect listener receives the
            // discovered services. Errors while reading extras are logged and swallowed.
            ArrayList<Bundle> array = intent.getParcelableArrayListExtra("com.bluetooth.le.EXTRA_BLUETOOTH_SERVICE");
            if (array == null) {
                return;
            }
            if (startConnectListener != null) {
                startConnectListener.onServiceDiscovered(array);
            }
        } catch (Exception e) {
            FastLogUtils.e(logTag, "get value from intent exception");
        }
    }

    // BLE写数据
    private void handleWriteCharacteristic(Intent intent) {
        FastLogUtils.d(logTag, "ACTION_WRITE_CHARACTERISTIC");
        if (writeStatusListener == null) {
            return;
        }

        // A missing status extra reaches the listener as -1.
        int status = intent.getIntExtra("com.bluetooth.le.EXTRA_STATUS", -1);
        writeStatusListener.onResult(status);
    }

    public BLEDataListener getBLECharacteristicChangedListener() {
        return characteristicChangedListener;
    }

    public BLECharacteristicWriteStatusListener getBLECharacteristicWriteStatusListener() {
        return writeStatusListener;
    }

    public BLEStatusListener getBLEConnectStateListener() {
        return connectStateListener;
    }

    public BLEStatusListener getBLEStartConnectListener() {
        return startConnectListener;
    }

    /**
     * The setters replace listeners in place, and the handlers read the field on each broadcast. A
     * change therefore applies from the next event, and passing null silences that channel.
     */
    public void setBLECharacteristicChangedListener(BLEDataListener characteristicChangedListener) {
        this.characteristicChangedListener = characteristicChangedListener;
    }

    public void setBLECharacteristicWriteStatusListener(BLECharacteristicWriteStatusListener writeStatusListener) {
        this.writeStatusListener = writeStatusListener;
    }

    public void setBLEConnectStateListener(BLEStatusListener connectStateListener) {
        this.connectStateListener = connectStateListener;
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        // Read before the action check and for every action, including actions that never use it.
        String deviceId = intent.getStringExtra("com.bluetooth.le.EXTRA_DEVICE_ADDRESS");
        if (deviceId == null) {
            deviceId = "";
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        // Exact string matches; any unrecognised action is only logged.
        if ("com.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            handleConnected(deviceId);
        } else if ("com.bluetooth.le.ACTION_GATT_CONNECTED_FAIL".equals(action)) {
            handleConnectFailed(deviceId);
        } else if ("com.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
            handleDisconnected(deviceId);
        } else if ("com.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            handleServicesDiscovered(intent);
        } else if ("com.bluetooth.le.ACTION_DATA_CHANGE".equals(action)) {
            handleDataChange(intent);
        } else if ("com.bluetooth.le.ACTION_GATT_ALREADY_CONNECTED".equals(action)) {
            handleAlreadyConnected(deviceId);
        } else if ("com.bluetooth.le.ACTION_WRITE_CHARACTERISTIC".equals(action)) { // bleDevice写数据
            handleWriteCharacteristic(intent);
        } else {
            FastLogUtils.d(logTag, "Other cases.");
        }
    }

    public void setBLEStartConnectListener(BLEStatusListener startConnectListener) {
        this.startConnectListener = startConnectListener;
    }
}
