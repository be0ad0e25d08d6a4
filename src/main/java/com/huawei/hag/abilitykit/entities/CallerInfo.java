/*
 * Describes the calling side of an exposure report or ability response: package names, module,
 * ability and app type.
 */
package com.huawei.hag.abilitykit.entities;

/**
 * 查询能力上报mbl曝光消息中的请求信息
 */
public class CallerInfo {
    /**
     * These fields are public, so they can be written directly as well as through the setters.
     */
    public String abilityName;
    public String businessPkgName;
    public String moduleName;
    public String packageName;
    public String appType;

    /**
     * Sets appType to "1", so every new instance starts with that app type while the other fields
     * stay null.
     */
    public CallerInfo() {
        this.appType = "1";
    }

    public String getAbilityName() {
        return this.abilityName;
    }

    public String getAppType() {
        return this.appType;
    }

    public String getBusinessPkgName() {
        return this.businessPkgName;
    }

    public String getModuleName() {
        return this.moduleName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setBusinessPkgName(String businessPkgName) {
        this.businessPkgName = businessPkgName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
