package com.huawei.quickgame.quickmodule.api.bean;

/**
 * The running game as the quick game modules see it: its app id, package, signing certificate and
 * icon.
 */
public class AppInfo {
    private String appId;

    private String packageName;

    private String certificate;

    private String iconUrl;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
