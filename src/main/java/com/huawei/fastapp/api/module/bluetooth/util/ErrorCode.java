/*
 * Numeric BLE error codes. Codes 10000 to 10010 run in sequence, while 10100 and 10101 sit outside
 * that run, and 200 is the HTTP success code.
 */
package com.huawei.fastapp.api.module.bluetooth.util;

/**
 * ble错误码
 * ERROR_OK 成功
 */
public interface ErrorCode {
    int ERROR_OK = 0;
    int ERROR_NO_DEVICE = 10000;
    int ERROR_CONNECTION_FAIL = 10001;
    int ERROR_NO_SERVICE = 10002;
    int ERROR_NO_CHARACTERISTIC = 10003;
    int ERROR_NO_CONNECTION = 10004;
    int ERROR_PROPERTY_NOT_SUPPORT = 10005;
    int ERROR_SYSTEM = 10006;
    int ERROR_SYSTEM_NOT_SUPPORT = 10007;
    int ERROR_WRITE_FAIL = 10008;
    int ERROR_BLUETOOTH_OPENING = 10009;
    int ERROR_BLUETOOTH_OFF = 10010;
    int ERROR_BLUETOOTH_ON = 10100;
    int ERROR_BLUETOOTH_CONNECTED = 10101;
    int HTTP_OK_CODE = 200;
}
