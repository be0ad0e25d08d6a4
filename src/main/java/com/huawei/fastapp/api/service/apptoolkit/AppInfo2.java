/*
 * Plain holder for the app that DevToolKitModule asks a ToolKitInstaller to open. It is filled by
 * getAppInfo from the appInfo JSON; versionCode and versionName have setters but no getters here.
 */
package com.huawei.fastapp.api.service.apptoolkit;

/**
 * toolkit appinfo
 */
public class AppInfo2 {

    private String versionType;

    private String appName;

    /**
     * Filled from the appPkgName key; install rejects the request when this is empty.
     */
    private String packageName;

    private String fileUrl;

    private String sha256;

    /**
     * DevToolKitModule always sets this to the marker that isDevToolKitSource recognises.
     */
    private String source;

    private int versionCode;

    private String versionName;

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getSha256() {
        return sha256;
    }

    public String getSource() {
        return source;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }
}
