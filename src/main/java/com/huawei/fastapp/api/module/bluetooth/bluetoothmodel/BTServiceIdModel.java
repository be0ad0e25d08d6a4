package com.huawei.fastapp.api.module.bluetooth.bluetoothmodel;

/**
 * BTServiceIdModel of service reference id
 */
public class BTServiceIdModel {
    private String uuid; // service UUID

    /**
     * Defaults to true. Only the two-argument constructor or setPrimary can mark a service as not
     * primary.
     */
    private boolean primary = true; // indicates whether the service is a primary service.

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isPrimary() {
        return primary;
    }

    public String getUuid() {
        return uuid;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public BTServiceIdModel(String uuid) {
        this.uuid = uuid;
    }

    public BTServiceIdModel(String uuid, boolean primary) {
        this.uuid = uuid;
        this.primary = primary;
    }
}
