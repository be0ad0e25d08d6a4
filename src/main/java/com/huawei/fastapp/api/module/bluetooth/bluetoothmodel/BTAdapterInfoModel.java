package com.huawei.fastapp.api.module.bluetooth.bluetoothmodel;

import java.util.List;

/**
 * BTAdapterInfoModel
 */
public class BTAdapterInfoModel {
    /**
     * Holds adapter state. The no-argument constructor gives disabled and discoverable, with a
     * null address and null devices.
     */
    private boolean enabled = false; // Indicates whether the Bluetooth adapter is available.

    private boolean discoverable = true; // Indicates whether the Bluetooth adapter is discoverable.

    private String address = null; // Current Bluetooth address.

    /**
     * The list is kept by reference, not copied, so later changes to the caller's list show
     * through getDevices.
     */
    private List<BTDeviceModel> devices = null; // Bluetooth devices

    public BTAdapterInfoModel() {
    }

    /**
     * constructor
     *
     * @param enabled BLE isEnabled
     * @param discoverable BLE isDiscoverable
     * @param address device address
     * @param devices bluetooth devices
     */
    public BTAdapterInfoModel(boolean enabled, boolean discoverable, String address, List<BTDeviceModel> devices) {
        // All four values are stored as given, with no null checks and no copies.
        this.enabled = enabled;
        this.discoverable = discoverable;
        this.address = address;
        this.devices = devices;
    }

    /**
     * getter of parameter enabled
     *
     * @return enabled
     */
    public boolean isAvailable() {
        return enabled;
    }

    /**
     * getter of parameter address
     *
     * @return address
     */
    public String getAddress() {
        return address;
    }

    /**
     * getter of parameter devices
     *
     * @return devices
     */
    public List<BTDeviceModel> getDevices() {
        return devices;
    }

    /**
     * setter of parameter discoverable
     *
     * @param discoverable bluetooth discoverable
     */
    public void setDiscovering(boolean discoverable) {
        this.discoverable = discoverable;
    }

    /**
     * setter of parameter devices
     *
     * @param devices discoverable devices
     */
    public void setDevices(List<BTDeviceModel> devices) {
        this.devices = devices;
    }

    /**
     * getter of parameter discoverable
     *
     * @return discoverable
     */
    public boolean isDiscovering() {
        return discoverable;
    }

    /**
     * setter of parameter enabled
     *
     * @param enabled isEnabled
     */
    public void setAvailable(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * setter of parameter address
     *
     * @param address new address
     */
    public void setAddress(String address) {
        this.address = address;
    }
}
