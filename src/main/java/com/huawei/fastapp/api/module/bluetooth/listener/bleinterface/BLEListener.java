/*
 * Callback contract that hands back the result of a BLE operation as a single untyped object.
 */
package com.huawei.fastapp.api.module.bluetooth.listener.bleinterface;

/**
 * ble操作结果回调公共接口
 */
public interface BLEListener {
    void onResult(Object BLEResult);
}
