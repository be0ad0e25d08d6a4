/*
 * Holds a JsonBean record that pairs a package name with a usage time, a version name and a
 * version code, through plain accessors.
 */
package com.huawei.appmarket.service.appmgr.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

public class UsageAppInfo extends JsonBean {
    /**
     * The fields are public, so callers can skip the setters, and the getters return whatever was
     * last written by either route.
     */
    public String pkgName_;
    public long usageTime_;
    public String version_;
    public int versionCode_;

    public String getPkgName() {
        return this.pkgName_;
    }

    public long getUsageTime() {
        return this.usageTime_;
    }

    public int getVersionCode() {
        return this.versionCode_;
    }

    public String getVersion() {
        return this.version_;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode_ = versionCode;
    }

    public void setUsageTime(long usageTime_) {
        this.usageTime_ = usageTime_;
    }

    public void setPkgName(String pkgName) {
        this.pkgName_ = pkgName;
    }

    public void setVersion(String version) {
        this.version_ = version;
    }
}
