/*
 * Holds the data of one promoted app as plain fields, with a getter and a setter each and no other
 * logic. Setters store the value as given, with no check, so a blank or null value is kept as it
 * is. Nothing links one field to another, so the detail, download and icon fields are each set on
 * their own.
 */
package com.huawei.fastapp.app.bean;

/**
 * One united (promoted) app that the loader shows in its menu or pop view and hands to the
 * download manager: the app, its detail and download parameters, and the media package that shows it.
 */
public class NativeAdInfo {
    /**
     * All strings start null until they are set, and getters return them as stored, so callers
     * that read any of them must allow for null.
     */
    private String appId;

    private String appName;

    private String appIcon;

    /**
     * Kept apart from appIcon; neither is taken from the other when one is empty.
     */
    private String iconUrl;

    private String packageName;

    private String description;

    private String detailId;

    private String detailInfo;

    /**
     * Kept as one opaque string; this class does not parse it.
     */
    private String downloadParams;

    private String installType;

    private String mediaPkg;

    private String channelPackageName;

    /**
     * The three ints start at 0, and this class gives no meaning to any of their values; that is
     * left to the code that reads them.
     */
    private int menuType;

    private int showType;

    private int adCardShowFlag;

    /**
     * Both flags start false, so a new object reads as not installed and not valid until a setter
     * runs.
     */
    private boolean installed;

    private boolean valid;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public String getDownloadParams() {
        return downloadParams;
    }

    public void setDownloadParams(String downloadParams) {
        this.downloadParams = downloadParams;
    }

    public String getInstallType() {
        return installType;
    }

    public void setInstallType(String installType) {
        this.installType = installType;
    }

    public String getMediaPkg() {
        return mediaPkg;
    }

    public void setMediaPkg(String mediaPkg) {
        this.mediaPkg = mediaPkg;
    }

    public String getChannelPackageName() {
        return channelPackageName;
    }

    public void setChannelPackageName(String channelPackageName) {
        this.channelPackageName = channelPackageName;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getAdCardShowFlag() {
        return adCardShowFlag;
    }

    public void setAdCardShowFlag(int adCardShowFlag) {
        this.adCardShowFlag = adCardShowFlag;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Only stores the flag; nothing here sets it from the other fields.
     */
    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
