/*
 * Mutable holder of a version code, which has a getter and a setter, and a version name, which is
 * only ever set.
 */
package com.tortetia.litegames;

public class PlatformVersion {
    private int versionCode;

    private String versionName;

    public int getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
