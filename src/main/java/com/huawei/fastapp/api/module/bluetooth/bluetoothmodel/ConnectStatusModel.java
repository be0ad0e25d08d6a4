/*
 * Mutable pair of device id and connected flag. The flag starts false and the id starts null until
 * set; listeners overwrite both on each event.
 */
package com.huawei.fastapp.api.module.bluetooth.bluetoothmodel;

/**
 * ConnectStatusModel
 */
public class ConnectStatusModel {
    private String deviceId = null;

    private boolean connected = false; //Indicates the connection status.

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
