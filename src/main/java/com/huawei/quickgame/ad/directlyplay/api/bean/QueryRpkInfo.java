/*
 * Holds one queried app record: six strings and an optional RpkExtraInfo, set and returned as
 * given; DirectlyPlayAdOverView.setRpkInfo reads only its icon.
 */
package com.huawei.quickgame.ad.directlyplay.api.bean;

/**
 * QueryRpkInfo
 */

public class QueryRpkInfo {
    private String appId;
    private String appName;
    /**
     * setRpkInfo passes this to ButtonIconLoader.load for the play button only when it is neither
     * null nor empty.
     */
    private String icon;
    private String tagName;
    private String packageName;
    private String coverUrl;
    /**
     * May be null; getExtraInfo returns this same object, so changes made through it affect this
     * record.
     */
    private RpkExtraInfo extraInfo;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public RpkExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setExtraInfo(RpkExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
