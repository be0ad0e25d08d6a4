package com.huawei.fastapp.api.module.bluetooth.bluetoothmodel;

/**
 * PropertiesModel
 */
public class PropertiesModel {
    /**
     * Each flag defaults to false, so an operation counts as unsupported until its setter is
     * called with true.
     */
    private boolean read = false; //Indicates whether the feature value supports read operations.

    private boolean write = false; //Indicates whether the feature value supports write operations.

    private boolean notify = false; //Indicates whether the feature value supports notify operations.

    private boolean indicate = false; //Indicates whether the feature value supports indicate operations.

    public boolean isWrite() {
        return write;
    }

    public boolean isIndicate() {
        return indicate;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setIndicate(boolean indicate) {
        this.indicate = indicate;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setWrite(boolean write) {
        this.write = write;
    }
}
