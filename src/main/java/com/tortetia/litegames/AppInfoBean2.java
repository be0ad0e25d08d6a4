/*
 * Mutable holder for the download details of one app, filled in through setters. Every field, from
 * identifiers to size, status, tag and description, has a setter, and getters exist for seven of
 * them: package name, download URL, detail id, name, icon URL, version name and category. No field
 * is set in a constructor, so until a setter runs, strings read as null and numeric fields read as
 * 0.
 */
package com.tortetia.litegames;

/**
 * 下载应用Bean类：下载所需AppInfo对象
 */


public class AppInfoBean2 {

    /**
     * Returned as is by getDetailId; nothing in this class checks or derives it.
     */
    private String detailId;

    /**
     * 包名
     */
    private String packageName;
    /**
     * 应用展示名称
     */
    private String name;
    // 应用图标
    private String iconUrl;
    /**
     * Set separately from versionCode; the class does not keep the two in step.
     */
    private String versionName;
    //versionCode
    private int versionCode;
    /**
     * 应用大小
     */
    private long size;
    /**
     * 下载地址
     */
    private String downloadUrl;
    private int status;
    /**
     * 应用分类
     */
    private String category;

    private String extra;
    /**
     * 应用介绍
     */
    private String description;
    private String tag;

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadUrl() {

        return downloadUrl;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getCategory() {
        return category;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
