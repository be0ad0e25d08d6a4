/*
 * Holds one APK's name, SHA-256 text and path, plus an int taken from the name's String.hashCode
 * when the object is built through the three-argument constructor.
 */
package com.huawei.appgallery.packagemanager.api.bean;

public class ApkInfo {
    private String sha256;
    private int hashCode;
    private String path;
    private String name;

    public ApkInfo() {
    }

    public ApkInfo(String apkName, String apkSha256, String path) {
        setSha256(apkSha256);
        // apkName must be non-null, because it is dereferenced here before any field is set.
        setHashCode(apkName.hashCode());
        setPath(path);
        setName(apkName);
    }

    public String getPath() {
        return this.path;
    }

    public String getSha256() {
        return this.sha256;
    }

    public int getHashCode() {
        return this.hashCode;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    public void setName(String name) {
        this.name = name;
    }
}
