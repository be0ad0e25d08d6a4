/*
 * Names one connected device by id and name and can carry a list of BTDeviceModel entries. The
 * list is stored by reference, so later changes made by the caller show through here.
 */
package com.huawei.fastapp.api.module.bluetooth.bluetoothmodel;

import java.util.ArrayList;

/**
 * ConnectedDevicesModel
 */
public class ConnectedDevicesModel {
    private String deviceId;
    private String name;
    /**
     * Stays null until setDevices is called; the constructor does not set it.
     */
    private ArrayList<BTDeviceModel> devices = null;

    public ConnectedDevicesModel(String deviceId, String name) {
        this.deviceId = deviceId;
        this.name = name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<BTDeviceModel> getDevices() {
        return devices;
    }

    public String getName() {
        return name;
    }

    public void setDevices(ArrayList<BTDeviceModel> devices) {
        this.devices = devices;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
