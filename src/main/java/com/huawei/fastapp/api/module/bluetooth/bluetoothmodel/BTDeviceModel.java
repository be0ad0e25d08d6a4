package com.huawei.fastapp.api.module.bluetooth.bluetoothmodel;

import com.alibaba.fastjson.JSONArray;

/**
 * BTDeviceModel
 */
public class BTDeviceModel {
    /**
     * Holds one device as read by BlueHelper.objToJson. Only advertisData is copied on the way
     * in and out; serviceUUIDs is shared by reference.
     */
    private String name; // device name

    private String deviceId; // device id

    /**
     * Stays null until a non-null array is given. The stored array itself is never handed out.
     */
    private byte[] advertisData = null; // device data

    private JSONArray serviceUUIDs = null; // service UUID

    private int rssi; // rssi

    private String localName; //device localname

    /**
     * Defaults to an empty string, but the constructor or the setter can replace it with null.
     */
    private String serviceData = "";

    /**
     * constructor
     *
     * @param name device name
     * @param localName device localName
     * @param deviceId device id
     * @param rssi device rssi
     * @param advertisData device advertisData
     * @param serviceUUIDs device uuid
     * @param serviceData device serviceData
     */
    public BTDeviceModel(String name, String localName, String deviceId, int rssi, byte[] advertisData, JSONArray serviceUUIDs, String serviceData) {
        this.name = name;
        this.localName = localName;
        this.deviceId = deviceId;
        this.rssi = rssi;

        // A null argument leaves the field null rather than creating an empty array.
        if (advertisData != null) {
            this.advertisData = advertisData.clone();
        }

        this.serviceUUIDs = serviceUUIDs;
        this.serviceData = serviceData;
    }

    /**
     * getter of parameter name
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * getter of parameter device id
     *
     * @return deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * getter of parameter advertisData
     *
     * @return advertisData
     */
    public byte[] getAdvertisData() {
        if (advertisData != null) {
            return advertisData.clone();
        }

        // An empty array stands in for missing data, so callers never get null. They also cannot
        // tell missing data from zero-length data.
        return new byte[0];
    }

    /**
     * getter of parameter serviceUUIDs
     *
     * @return serviceUUIDs
     */
    public JSONArray getServiceUUIDs() {
        return serviceUUIDs;
    }

    /**
     * getter of parameter rssi
     *
     * @return rssi
     */
    public int getRssi() {
        return rssi;
    }

    /**
     * getter of parameter local Name
     *
     * @return local Name
     */
    public String getLocalName() {
        return localName;
    }

    /**
     * getter of parameter serviceData
     *
     * @return serviceData
     */
    public String getServiceData() {
        return serviceData;
    }

    /**
     * setter of parameter advertisData
     *
     * @param advertisData  advertisData
     */
    public void setAdvertisData(byte[] advertisData) {
        // Null is ignored and the earlier value stays, so the data cannot be cleared back to null.
        if (advertisData != null) {
            this.advertisData = advertisData.clone();
        }
    }

    /**
     * setter of parameter deviceId
     *
     * @param deviceId  deviceId
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * setter of localName
     *
     * @param localName  localName
     */
    public void setLocalName(String localName) {
        this.localName = localName;
    }

    /**
     *setter of parameter name
     *
     * @param name  name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * setter of parameter serviceUUIDs
     *
     * @param serviceUUIDs  serviceUUIDs
     */
    public void setServiceUUIDs(JSONArray serviceUUIDs) {
        this.serviceUUIDs = serviceUUIDs;
    }

    /**
     * setter of parameter rssi
     *
     * @param rssi  rssi
     */
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /**
     *setter of parameter serviceData
     *
     * @param serviceData  serviceData
     */
    public void setServiceData(String serviceData) {
        this.serviceData = serviceData;
    }
}
