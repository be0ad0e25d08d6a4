/*
 * Plain mutable holder for the details of an app to open: identifiers, URL, package, source,
 * version, title, name and a numeric type. It carries no logic. Setters store values unchecked,
 * and getters return them as stored, with null for strings never set.
 */
package com.huawei.fastapp.api.service.apptoolkit;

public class OpenAppInfo {
    private String appId;
    private String appUrl;
    private String appPackage;
    private String appSource;
    private String appVersion;
    private String appTitle;
    private String appName;

    /**
     * Stays 0 when setAppType is never called, since int fields default to zero.
     */
    private int appType;

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public int getAppType() {
        return appType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppSource() {
        return appSource;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Stores into appPackage. The parameter name differs from the field, but the value is kept
     * unchanged.
     */
    public void setAppPackage(String packageName) {
        this.appPackage = packageName;
    }

    public void setAppSource(String source) {
        this.appSource = source;
    }

    public void setAppType(int type) {
        this.appType = type;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public void setAppUrl(String url) {
        this.appUrl = url;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
