/*
 * Holds one recommended rpk entry as plain mutable fields, each with a getter and a setter, and
 * applies no validation, so unset strings stay null and numbers stay 0. GridRecyclerViewAdapter
 * reads the app name and icon to draw a grid cell. When that cell is tapped,
 * RecommendViewDecorator copies the url, app id, sha256 and package name into the launch intent.
 */
package com.huawei.fastapp.app.recommend.bean;

/**
 * Recommend Rpk Info bean
 */
public class RecommendRpkInfo {
    private String appId;
    private String pkgName;
    private String appName;
    private String nonAdaptIcon;
    private String nonAdaptDesc;
    private int nonAdaptType;
    private String versionName;
    /**
     * The version code is kept as a String, so any ordering of versions is textual unless a caller
     * parses it.
     */
    private String versionCode;
    /**
     * Passed unchanged as the rpk_load_path extra when the entry is launched.
     */
    private String url;
    /**
     * The size is a long, so sizes above Integer.MAX_VALUE still fit.
     */
    private long size;
    /**
     * Passed unchanged as the rpk_load_hash launch extra, and nothing here checks its length or
     * format.
     */
    private String sha256;
    private String icon;
    private int rpkType;

    public String getIcon() {
        return icon;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppId() {
        return appId;
    }

    public String getNonAdaptDesc() {
        return nonAdaptDesc;
    }

    public String getNonAdaptIcon() {
        return nonAdaptIcon;
    }

    public long getSize() {
        return size;
    }

    public int getNonAdaptType() {
        return nonAdaptType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getRpkType() {
        return rpkType;
    }

    public String getSha256() {
        return sha256;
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

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSize(long ensize) {
        this.size = ensize;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNonAdaptDesc(String nonAdaptDesc) {
        this.nonAdaptDesc = nonAdaptDesc;
    }

    public void setNonAdaptIcon(String nonAdaptIcon) {
        this.nonAdaptIcon = nonAdaptIcon;
    }

    public void setNonAdaptType(int nonAdaptType) {
        this.nonAdaptType = nonAdaptType;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setRpkType(int rpkType) {
        this.rpkType = rpkType;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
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
