/*
 * Shared Bluetooth constants: action names for scan and GATT events, keys for extra values, timing
 * values, a service UUID and state names. The two prefixes place scan actions and GATT or data
 * actions in separate namespaces.
 */
package com.huawei.fastapp.api.module.bluetooth.util;

/**
 * bt相关常量
 */
public interface BTConstant {
    /**
     * ACTION相关常量
     */
    String PREFIX_BLE = "com.bluetooth.le.";
    /**
     * The scan start, scan finished and device found actions use this prefix. The GATT, data
     * change and write actions use PREFIX_BLE.
     */
    String PREFIX_SDK = "com.taobao.weappplus_sdk.";
    String ACTION_SCAN_START = PREFIX_SDK + "ACTION_BLE_SCAN_START";
    String ACTION_SCAN_FINISHED = PREFIX_SDK + "ACTION_BLE_SCAN_FINISHED";
    String ACTION_DEVICE_FOUND = PREFIX_SDK + "ACTION_BLE_DEVICE_FOUND";
    String ACTION_GATT_ALREADY_CONNECTED = PREFIX_BLE + "ACTION_GATT_ALREADY_CONNECTED";
    String ACTION_GATT_CONNECTED = PREFIX_BLE + "ACTION_GATT_CONNECTED";
    String ACTION_GATT_CONNECTED_FAIL = PREFIX_BLE + "ACTION_GATT_CONNECTED_FAIL";
    String ACTION_GATT_DISCONNECTED = PREFIX_BLE + "ACTION_GATT_DISCONNECTED";
    String ACTION_GATT_SERVICES_DISCOVERED = PREFIX_BLE + "ACTION_GATT_SERVICES_DISCOVERED";
    String ACTION_DATA_CHANGE = PREFIX_BLE + "ACTION_DATA_CHANGE";
    String ACTION_WRITE_CHARACTERISTIC = PREFIX_BLE + "ACTION_WRITE_CHARACTERISTIC";

    // int
    int DEFAULT_FLAG = 1;
    /**
     * DELAY_MS and INTERVAL_MS are both in milliseconds, and INTERVAL_MS is a long for APIs that
     * take long durations.
     */
    int DELAY_MS = 500;
    long INTERVAL_MS = 1000L;
    int ZERO = 0;
    /**
     * Equals 86400 seconds (60 * 60 * 24), which is one day.
     */
    int CACHE_MAX_AGE_SECONDS = 60 * 60 * 24;
    // String
    String EXTRA_DATA = PREFIX_BLE + "EXTRA_DATA";
    /**
     * Every EXTRA_ key is built on PREFIX_BLE, so each key shares the GATT action namespace. This
     * holds even for keys used with scan results, such as the advertise data and local name keys.
     */
    String EXTRA_STATUS = PREFIX_BLE + "EXTRA_STATUS";
    String EXTRA_DEVICE_ID = PREFIX_BLE + "EXTRA_DEVICEID";
    String EXTRA_CHARACTERISTIC_ID = PREFIX_BLE + "EXTRA_CHARACTERISTIC_ID";
    String EXTRA_BLUETOOTH_SERVICE = PREFIX_BLE + "EXTRA_BLUETOOTH_SERVICE";
    String EXTRA_DEVICE_ADDRESS = PREFIX_BLE + "EXTRA_DEVICE_ADDRESS";
    String EXTRA_DEVICE_ADVERTISE_DATA = PREFIX_BLE + "EXTRA_DEVICE_ADVERTISDATA";
    String EXTRA_DEVICE_SERVICE_UUIDS = PREFIX_BLE + "EXTRA_DEVICE_SERVICEUUIDS";
    String EXTRA_DEVICE_LOCAL_NAME = PREFIX_BLE + "EXTRA_DEVICE_LOCALNAME";
    String EXTRA_DEVICE_SERVICE_DATA = PREFIX_BLE + "EXTRA_DEVICE_SERVICEDATA";
    /** 设备信息UUID */
    String DEVICE_INFO_SERVICE_UUID = "0000180a-0000-1000-8000-00805f9b34fb";
    /** 可用状态 */
    String STATE_AVAILABLE = "available";
    /** 搜索中的状态 */
    String STATE_DISCOVERING = "discovering";

}
