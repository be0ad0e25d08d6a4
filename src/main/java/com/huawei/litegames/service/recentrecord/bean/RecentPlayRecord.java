package com.huawei.litegames.service.recentrecord.bean;

/**
 * One row of the recent-play records that the game engine keeps: the package, its name and
 * version, and the last time it was played. lastUseTime is the time in milliseconds as text, as
 * the provider stores it; it may be empty.
 */
public class RecentPlayRecord {
    private String packageName;

    private String appName;

    private String versionName;

    private int versionCode;

    private String lastUseTime;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getLastUseTime() {
        return lastUseTime;
    }

    public void setLastUseTime(String lastUseTime) {
        this.lastUseTime = lastUseTime;
    }
}
