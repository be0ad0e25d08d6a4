package com.huawei.fastapp.api.module.bluetooth.bluetoothmodel;

/**
 * CharacteristicValueChangeModel
 */
public class CharacteristicValueChangeModel extends CharacteristicValueModel {
    /**
     * Adds the source device to a characteristic value. It stays null until setDeviceId is called.
     */
    private String deviceId = null;

    /**
     *get device id
     *
     * @return device id
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * set device id
     *
     * @param deviceId  deviceId
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
