/*
 * Plain holder with no logic: setters store each value as given and getters return it, so any link
 * that was never set reads as null.
 */
package com.huawei.appmarket.service.h5fastapp;

/**
 * The share links of the game that plays now, one per channel, with the serialized share bean;
 * handed from the main process to the floating window.
 */
public class ShareUrlInfo {
    /**
     * Names the game the links belong to; nothing here checks that the links match it.
     */
    private String packageName;

    private String hwidShareUrl;

    private String wxShareUrl;

    private String wxFriendsShareUrl;

    private String moreShareUrl;

    /**
     * Held as text rather than as an object, so the receiver has to turn it back into a bean
     * itself.
     */
    private String shareBean;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getHwidShareUrl() {
        return hwidShareUrl;
    }

    public void setHwidShareUrl(String hwidShareUrl) {
        this.hwidShareUrl = hwidShareUrl;
    }

    public String getWxShareUrl() {
        return wxShareUrl;
    }

    public void setWxShareUrl(String wxShareUrl) {
        this.wxShareUrl = wxShareUrl;
    }

    public String getWxFriendsShareUrl() {
        return wxFriendsShareUrl;
    }

    public void setWxFriendsShareUrl(String wxFriendsShareUrl) {
        this.wxFriendsShareUrl = wxFriendsShareUrl;
    }

    public String getMoreShareUrl() {
        return moreShareUrl;
    }

    public void setMoreShareUrl(String moreShareUrl) {
        this.moreShareUrl = moreShareUrl;
    }

    public String getShareBean() {
        return shareBean;
    }

    public void setShareBean(String shareBean) {
        this.shareBean = shareBean;
    }
}
