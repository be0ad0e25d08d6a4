/*
 * Message strings reported alongside BLE errors. MSG_WRITE_FAIL matches the literal text sent with
 * ERROR_WRITE_FAIL by the characteristic write listener, so changing one without the other makes
 * the replies disagree. Several messages, such as the ones for scanning, interval, UUID and
 * parameter checks, have no code of the same name in ErrorCode. Callers must pair those messages
 * with a code themselves.
 */
package com.huawei.fastapp.api.module.bluetooth.util;

/**
 * ble错误信息
 */
public interface ErrorMessage {

    String MSG_NO_DEVICE = "no device";
    String MSG_CONNECTION_FAIL = "connection fail";
    String MSG_NO_SERVICE = "no service";
    String MSG_NO_CHARACTERISTIC = "no characteristic";
    String MSG_NO_CONNECTION = "no connection";
    String MSG_PROPERTY_NOT_SUPPORT = "property not support";
    String MSG_SYSTEM_ERROR = "system error";
    String MSG_SYSTEM_NOT_SUPPORT = "system not support";
    String MSG_NOT_INIT = "not init";
    String MSG_NOT_AVAILABLE = "not available";
    String MSG_LOCATION_NOT_TURNED = "location not turned";
    String MSG_BLUETOOTH_OPENING = "bluetooth is opening,please wait";
    String MSG_BLUETOOTH_NOT_TURNED = "bluetooth is not turned";
    String MSG_BLUETOOTH_TURNED = "bluetooth is turned";
    String MSG_BLUETOOTH_CONNECTED = "bluetooth is connected";
    String MSG_DEVICE_ID_NOT_MAC = "deviceId is not MAC";
    String MSG_NOT_MAC = "is not mac";
    String MSG_WRITE_FAIL = "bluetooth fail to write";
    String MSG_BLE_SCANNING = "BLE is scanning";
    String MSG_BLUETOOTH_SEARCHING = "bluetooth is searching";
    String MSG_REPORT_DELAY_NOT_SUPPORTED = "report delay not supported";
    String MSG_DEVICE_NOT_FOUND = "device not found";
    String MSG_DEVICE_CONNECTED = "device has been connected";
    String MSG_DEVICE_CONNECTED_BY_OTHER_APP = "device has been connected by other app";
    String MSG_INTERVAL_INVALID = "interval invalid";
    String MSG_UUID_INVALID = "uuid invalid";
    String MSG_LOCATION_NOT_TURNED_ON = "location not turn on";
    String MSG_ALREADY_SETTING = "already setting";
    String MSG_VALUE_TOO_LONG = "value is too long";
    String MSG_INTERVAL_TOO_LARGE = "interval is too large";
    String MSG_INVALID_PARAM = "invalidParam";
}
