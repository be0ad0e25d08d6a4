/*
 * Version data for the kit: API level, the version of this record and the lowest supported
 * version, all held as strings.
 */
package com.huawei.hag.abilitykit.entities;

/**
 * 查询能力KitInfo字段
 */
public class KitInfo {
    /**
     * These fields are public, so they can be written directly or through the setters.
     */
    public String kitAPILevel;

    // 该条KitInfo数据的版本
    public String kitInfoVer;
    public String supportMinVer;
    public String getKitAPILevel() {
        return this.kitAPILevel;
    }

    public String getKitInfoVer() {
        return this.kitInfoVer;
    }

    public String getSupportMinVer() {
        return this.supportMinVer;
    }

    public void setKitAPILevel(String kitAPILevel) {
        this.kitAPILevel = kitAPILevel;
    }

    public void setKitInfoVer(String kitInfoVer) {
        this.kitInfoVer = kitInfoVer;
    }

    public void setSupportMinVer(String supportMinVer) {
        this.supportMinVer = supportMinVer;
    }
}
