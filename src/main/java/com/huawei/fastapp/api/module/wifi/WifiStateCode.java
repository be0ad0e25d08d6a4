/*
 * Integer Wi-Fi state values: 1 means on and 0 means off.
 */
package com.huawei.fastapp.api.module.wifi;

public class WifiStateCode {
    public static final int STATE_ON = 1;

    /**
     * 状态关闭
     */
    public static final int STATE_OFF = 0;
}
