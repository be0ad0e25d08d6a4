/*
 * Plain bean describing an app shown in an ad. It holds package, media and apk names, detail id,
 * icon URL, install type, show type, channel, description, download parameters, and flags for
 * app-detail availability and rpk install. Every field is set and read through its own accessor
 * with no validation.
 */
package com.huawei.fastapp.app.bean;

/**
 * AdInfo
 *
 */
public class UnitedAdInfo {
    private String packageName;

    private String mediaName;

    private String apkName;

    private String detailId;

    private String iconUrl;

    /**
     * The only field with a non-default initial value; a caller that never calls setInstallType
     * gets this string back.
     */
    private String installType = "1200";

    private boolean hasAppDetailInfo;

    private boolean rpkInstall;

    private int showType;

    private String channel;

    private String description;

    /**
     * Kept as one raw string; nothing here parses it.
     */
    private String downLoadParams;

    public String getDownLoadParams() {
        return downLoadParams;
    }

    public String getChannel() {
        return channel;
    }

    public String getApkName() {
        return apkName;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getInstallType() {
        return installType;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getShowType() {
        return showType;
    }

    /**
     * The "is" prefix follows the bean convention for a boolean property named hasAppDetailInfo.
     */
    public boolean isHasAppDetailInfo() {
        return hasAppDetailInfo;
    }

    public boolean isRpkInstall() {
        return rpkInstall;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownLoadParams(String downLoadParams) {
        this.downLoadParams = downLoadParams;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setHasAppDetailInfo(boolean hasAppDetailInfo) {
        this.hasAppDetailInfo = hasAppDetailInfo;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setInstallType(String installType) {
        this.installType = installType;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRpkInstall(boolean rpkInstall) {
        this.rpkInstall = rpkInstall;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    public String toString() {
        // Only four of the twelve fields appear here, so two instances can print the same and
        // still differ in the other fields.
        return "UnitedAdInfo{" + "packageName='" + packageName + '\'' + ", mediaName='" + mediaName + '\''
                + ", description='" + description + '\'' + ", apkName='" + apkName + '\'' + '}';
    }
}
