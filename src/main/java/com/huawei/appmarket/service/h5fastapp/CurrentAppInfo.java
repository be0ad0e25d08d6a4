/*
 * Plain data bean with no logic: each setter stores its value as given and each getter returns it,
 * with no checks or defaults. QuickAppLauncher fills the package name, app id, detail id, name,
 * icon, user preference and source type from the tapped card and hands the bean to
 * CurrentAppInfoManager under its package name. The other fields stay null or 0 unless a caller
 * sets them.
 */
package com.huawei.appmarket.service.h5fastapp;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.util.List;

/**
 * The game the user plays now, as the main process hands it to the floating window and the
 * favourite and play-history records: its ids, looks, tags, source and whether the user prefers
 * it. Travels as JSON.
 */
public class CurrentAppInfo extends JsonBean {
    private String appId_;

    private String detailId_;

    private String packageName_;

    private String name_;

    private String icon_;

    private String memo_;

    private String tagName_;

    private String thirdKindName_;

    /**
     * The list is kept by reference, not copied, so later changes the caller makes to it show up
     * in this bean.
     */
    private List<String> tags_;

    /**
     * Stays 0 until setLastPlayTime is called; the launcher does not set it.
     */
    private long lastPlayTime_;

    /**
     * Holds the open source the launcher was given, the same value it sends with its open reports.
     */
    private int sourceType_;

    /**
     * Copied unchanged from the card bean's getUserPrefer; this class gives the number no meaning
     * of its own.
     */
    private int userPrefer_;

    private String screenDirection_;

    public String getAppId() {
        return appId_;
    }

    public void setAppId(String appId) {
        this.appId_ = appId;
    }

    public String getDetailId() {
        return detailId_;
    }

    public void setDetailId(String detailId) {
        this.detailId_ = detailId;
    }

    public String getPackageName() {
        return packageName_;
    }

    public void setPackageName(String packageName) {
        this.packageName_ = packageName;
    }

    public String getName() {
        return name_;
    }

    public void setName(String name) {
        this.name_ = name;
    }

    public String getIcon() {
        return icon_;
    }

    public void setIcon(String icon) {
        this.icon_ = icon;
    }

    public String getMemo() {
        return memo_;
    }

    public void setMemo(String memo) {
        this.memo_ = memo;
    }

    public String getTagName() {
        return tagName_;
    }

    public void setTagName(String tagName) {
        this.tagName_ = tagName;
    }

    public String getThirdKindName() {
        return thirdKindName_;
    }

    public void setThirdKindName(String thirdKindName) {
        this.thirdKindName_ = thirdKindName;
    }

    public List<String> getTags() {
        return tags_;
    }

    public void setTags(List<String> tags) {
        this.tags_ = tags;
    }

    public long getLastPlayTime() {
        return lastPlayTime_;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime_ = lastPlayTime;
    }

    public int getSourceType() {
        return sourceType_;
    }

    public void setSourceType(int sourceType) {
        this.sourceType_ = sourceType;
    }

    public int getUserPrefer() {
        return userPrefer_;
    }

    public void setUserPrefer(int userPrefer) {
        this.userPrefer_ = userPrefer;
    }

    public String getScreenDirection() {
        return screenDirection_;
    }

    public void setScreenDirection(String screenDirection) {
        this.screenDirection_ = screenDirection;
    }
}
