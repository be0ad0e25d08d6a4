/*
 * A mutable value object for one rpk. It holds a package name, a version code, a subpackage flag
 * and a size. The constructor sets all four fields, and each field has its own getter and setter.
 */
package com.huawei.quickapp.ipcapi.bean;

import androidx.annotation.NonNull;

public class RpkInfo {
    private String packageName;
    private long gameVersionCode;
    private Boolean hasSubpackage;
    private String rpkSize;

    public RpkInfo(String pkg, long version, Boolean hasSubpackage, String size) {
        this.packageName = pkg;
        this.gameVersionCode = version;
        this.hasSubpackage = hasSubpackage;
        this.rpkSize = size;
    }

    public long getGameVersionCode() {
        return gameVersionCode;
    }

    /**
     * The flag is a boxed Boolean, so it can be null as well as true or false.
     */
    public Boolean getHasSubpackage() {
        return hasSubpackage;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRpkSize() {
        return rpkSize;
    }

    public void setGameVersionCode(long gameVersionCode) {
        this.gameVersionCode = gameVersionCode;
    }

    public void setHasSubpackage(Boolean hasSubpackage) {
        this.hasSubpackage = hasSubpackage;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRpkSize(String rpkSize) {
        this.rpkSize = rpkSize;
    }

    @Override
    public @NonNull String toString() {
        // Joins the four fields as "name = value" pairs separated by commas, in declaration order.
        // A null field prints as "null" and does not throw.
        return "packageName = " + packageName + ","
                + "gameVersionCode = " + gameVersionCode + ","
                + "hasSubpackage = " + hasSubpackage + ","
                + "rpkSize = " + rpkSize;
    }
}
