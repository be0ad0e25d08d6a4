/*
 * Plain data holder for a platform version, pairing a numeric code with a display name; both start
 * unset and change only through the setters.
 */
package com.huawei.quickapp.bean;

/**
 * 引擎版本信息
 */
public class EngineVersionInfo {
    /**
     * An int, so it reads as 0 until setPlatformVersionCode is called.
     */
    private int platformVersionCode;

    private String platformVersionName;

    public int getPlatformVersionCode() {
        return platformVersionCode;
    }

    public String getPlatformVersionName() {
        return platformVersionName;
    }

    public void setPlatformVersionCode(int platformVersionCode) {
        this.platformVersionCode = platformVersionCode;
    }

    public void setPlatformVersionName(String platformVersionName) {
        this.platformVersionName = platformVersionName;
    }
}
