/*
 * Plain mutable holder for the outcome of an rpk platform check: an app's name, icon and path,
 * plus a minimum and a current platform version. It is the type of the result passed to
 * IPlatformVersionHook.rpkPlatformChecked. The strings stay null and the two version ints stay 0
 * until their setters run.
 */
package com.huawei.quickapp.hooks;

public class RpkCheckResult {
    private String appName;

    private String appIcon;

    private String appPath;

    private int minPlatformVersion;

    private int currPlatformVersion;

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPath() {
        return appPath;
    }

    public int getCurrPlatformVersion() {
        return currPlatformVersion;
    }

    public int getMinPlatformVersion() {
        return minPlatformVersion;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public void setCurrPlatformVersion(int currPlatformVersion) {
        this.currPlatformVersion = currPlatformVersion;
    }

    public void setMinPlatformVersion(int minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }
}
