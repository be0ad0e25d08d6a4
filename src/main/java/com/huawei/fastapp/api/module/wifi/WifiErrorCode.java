/*
 * Integer error codes 1000 to 1005 reported by the Wi-Fi module; 1000 to 1004 are general errors,
 * and 1005 marks a denied permission.
 */
package com.huawei.fastapp.api.module.wifi;

public interface WifiErrorCode {
    /**
     * General errors
     */
    int ERROR_FAILED = 1000;
    int ERROR_INVALID_PARAM = 1001;
    int ERROR_NOT_SUPPORTED = 1002;
    int ERROR_TIMEOUT = 1003;
    int ERROR_NOT_CONNECTED = 1004;

    /**
     * Wifi permission error
     */
    int ERROR_PERMISSION_DENIED = 1005;
}
