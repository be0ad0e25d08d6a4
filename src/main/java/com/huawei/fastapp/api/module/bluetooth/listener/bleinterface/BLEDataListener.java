/*
 * Callback contract for delivering the results of a BLE operation as a variable list of objects.
 */
package com.huawei.fastapp.api.module.bluetooth.listener.bleinterface;

/**
 * ble操作结果回调公共接口
 */
public interface BLEDataListener {
    void onData(Object... data);
}
