package com.huawei.fastapp.api.module.bluetooth.listener.bleinterface;

/**
 * ble操作结果回调公共接口
 */
public interface BLEStatusListener {

    /**
     * Called when a scan starts. errCode is untyped, so implementations must check its type.
     */
    void onScanStart(Object  errCode);

    /**
     * 当连接状态发生改变时
     * @param result 详细结果信息
     */
    void onConnectChange(Object result);

    /**
     * Called when the services of a connected device are discovered.
     * @param result the discovered services
     */
    void onServiceDiscovered(Object result);

    /**
     * Called when a scan ends, with its error code.
     */
    void onScanFinish(Object  errCode);

    /**
     * 扫描到设备时回调
     * @param device 设备对象
     */
    void onDeviceFound(Object  device);
}
