package com.huawei.appgallery.foundation.storage.bean;

/**
 * A storage location: the absolute path of a folder that files can be kept in.
 */
public class StorageInfo {
    private String storagePath;

    public String getStoragePath() {
        return storagePath;
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }
}
