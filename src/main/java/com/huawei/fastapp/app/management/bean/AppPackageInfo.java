/*
 * Serializable record of one app package: its package name, version name and code, icon and
 * download URLs, local file path, signature and a status code, held in fields with plain setters
 * and getters.
 */
package com.huawei.fastapp.app.management.bean;

import java.io.Serializable;

public class AppPackageInfo implements Serializable {

    /**
     * Fixed serial version; changing it makes previously serialized instances fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int status;

    private String packageName;

    private String iconUrl;

    private String downloadUrl;

    private String versionName;

    private int versionCode;

    private String filePath;

    private String signature;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getStatus() {
        return status;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getSignature() {
        return signature;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
