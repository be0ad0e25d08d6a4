/*
 * Carries the metadata for one rpk update as a mutable, serializable bean: a package and app
 * identity, version name and code, the download url, its sha, expected size and a temporary file.
 * Values are stored exactly as set, with no validation or derived fields.
 */
package com.huawei.fastapp.app.bean;

import java.io.File;
import java.io.Serializable;

public class RpkUpdateInfo implements Serializable {
    /**
     * A fixed serial version keeps earlier serialized forms readable while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String packageName;
    private String appId;
    private String versionName;
    /**
     * The version code is held as text, so any numeric comparison is left to callers.
     */
    private String versionCode;
    private String sha;
    private String url;
    private String rpkName;
    /**
     * The long field holds sizes beyond the int range, and it defaults to 0 until setSize is
     * called.
     */
    private long size;
    /**
     * File implements Serializable, so the temporary file's path travels with the object, but its
     * contents do not.
     */
    private File temFile;

    /**
     * The type is a raw int with no range check here, unlike the enum used by download results.
     */
    private int rpkType;
    private int minPlatformVersion;

    /**
     * The no-argument constructor leaves every field at its default: null references and zero
     * numbers.
     */
    public RpkUpdateInfo() {
    }

    public String getAppId() {
        return appId;
    }

    public int getMinPlatformVersion() {
        return minPlatformVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRpkName() {
        return rpkName;
    }

    public int getRpkType() {
        return rpkType;
    }

    public String getSha() {
        return sha;
    }

    public long getSize() {
        return size;
    }

    public File getTemFile() {
        return temFile;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMinPlatformVersion(int minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRpkName(String rpkName) {
        this.rpkName = rpkName;
    }

    public void setRpkType(int type) {
        this.rpkType = type;
    }

    public void setSha(String sha) {
        this.sha = sha;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTemFile(File temFile) {
        this.temFile = temFile;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
