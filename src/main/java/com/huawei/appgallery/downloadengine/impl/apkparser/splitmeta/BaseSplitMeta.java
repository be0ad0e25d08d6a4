package com.huawei.appgallery.downloadengine.impl.apkparser.splitmeta;

/**
 * The base APK of a split set: the one whose manifest names no split.
 */
public class BaseSplitMeta extends SplitMeta {
    BaseSplitMeta(String packageName, long versionCode) {
        super(packageName, versionCode);
    }
}
