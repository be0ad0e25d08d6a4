/*
 * Serializable holder for one rpk package's metadata: ids, package and app name, download URL,
 * sha, size, icon, version code and name, type codes and detail display fields. Every field is a
 * plain value set one at a time with no validation, so unset strings stay null and unset numbers
 * stay zero. No field is transient, so Java serialization writes all of them.
 */
package com.huawei.fastapp.app.management.bean;

import java.io.Serializable;

public class RpkInfo implements Serializable {

    /**
     * Fixed at 1, so saved instances still load after compatible changes to the class. Changing it
     * makes older serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String appId;

    private String packageName;

    private String url;

    private String sha;

    /**
     * Held as a long, so sizes above the int range still fit.
     */
    private long size;

    private String appName;

    private String iconStr;

    private String iconUrl;

    /**
     * Stored as a String, not a number, so numeric comparison needs parsing first. As strings, "9"
     * sorts after "10".
     */
    private String versionCode;

    private String versionName;

    /**
     * An int here, while AppDetailInfo keeps its rpkType as a String, so copying between the two
     * needs a conversion.
     */
    private int rpkType;

    /**
     * Defaults to 0 until setNonAdaptType is called.
     */
    private int nonAdaptType;

    private String showDetailUrl;
    private String detailPopStr;
    /**
     * detailId has no counterpart field in AppDetailInfo. The other detail fields match fields
     * there by name.
     */
    private String detailId;
    private int detailType;
    /**
     * detailType and exemptionType read as 0 when never set.
     */
    private int exemptionType;

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public int getRpkType() {
        return rpkType;
    }

    /**
     * 应用id
     *
     * @return 应用id
     */
    public String getAppId() {
        return appId;
    }

    public String getDetailPopStr() {
        return detailPopStr;
    }

    public int getDetailType() {
        return detailType;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getSha() {
        return sha;
    }

    public String getShowDetailUrl() {
        return showDetailUrl;
    }

    public long getSize() {
        return size;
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

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setDetailPopStr(String detailPopStr) {
        this.detailPopStr = detailPopStr;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public void setExemptionType(int exemptionType) {
        this.exemptionType = exemptionType;
    }

    public void setIconStr(String iconStr) {
        this.iconStr = iconStr;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setNonAdaptType(int nonAdaptType) {
        this.nonAdaptType = nonAdaptType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appname) {
        this.appName = appname;
    }

    public int getExemptionType() {
        return exemptionType;
    }

    public void setRpkType(int rpkType) {
        this.rpkType = rpkType;
    }

    public void setSha(String sha) {
        this.sha = sha;
    }

    public void setShowDetailUrl(String showDetailUrl) {
        this.showDetailUrl = showDetailUrl;
    }

    public void setSize(long size) {
        this.size = size;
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

    public String getIconStr() {
        return iconStr;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getNonAdaptType() {
        return nonAdaptType;
    }
}
