/*
 * Static facade that forwards each call unchanged to StorageManage or Utils, giving callers in
 * this package one entry point for cache paths and storage units, with no checks or caching added.
 */
package com.huawei.appgallery.foundation.storage;

import com.huawei.appgallery.foundation.storage.bean.StorageInfo;
import com.huawei.appmarket.support.common.StorageManage;
import com.huawei.appmarket.support.common.Utils;

/**
 * 存储相关的门面类
 * 
 */
public final class StorageHelper {

    public static StorageInfo getAppCachePath() {
        return StorageManage.getAppCachePath();
    }

    public static String getCacheDataPath(String packageName) {
        return StorageManage.getCacheDataPath(packageName);
    }

    public static String getStorageUnit(long size) {
        return Utils.getStorageUnit(size);
    }
}
