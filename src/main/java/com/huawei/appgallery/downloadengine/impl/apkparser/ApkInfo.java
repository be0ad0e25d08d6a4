package com.huawei.appgallery.downloadengine.impl.apkparser;

import java.util.ArrayList;
import java.util.List;

/**
 * What a parsed package says about itself: its package name, its version code and the SHA-256
 * of each of its signatures.
 */
public class ApkInfo {
    private String packageName;
    private long versionCode;
    private final List<String> signSha256List = new ArrayList<>();

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public List<String> getSignSha256List() {
        return this.signSha256List;
    }
}
