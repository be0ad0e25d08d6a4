/*
 * Plain data holder for whitelist settings: an id, a version, a status, date strings, an ext
 * string, several string lists and a string-to-string map, each read and written only through a
 * getter and setter pair. Every list field starts as an empty ArrayList, so its getter returns an
 * empty list rather than null until a setter replaces it. The map field has no starting value.
 */
package com.huawei.fastapp.app.management.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WhitelistBean {
    private String id;
    private int version;
    private int status;
    private String directIp;
    private String createDate;
    private String modifyDate;
    private String ext;
    /**
     * Starts as an empty list, so callers can iterate it without a null check unless
     * setDeepLinkWhiteList was given null.
     */
    private List<String> deepLinkWhiteList = new ArrayList<>();

    /**
     * 华为闪应用白名单
     */
    private List<String> hwQuickAppWhiteList  = new ArrayList<>();

    /**
     * 手机折叠屏闪应用白名单
     */
    private List<String> foldScreenQuickAppWhiteList = new ArrayList<>();

    /**
     * banner通知
     */
    private List<String> bannerNotificationList = new ArrayList<>();

    /**
     * 直接跳转闪应用白名单
     */
    private List<String> jumpFromWebAllowList = new ArrayList<>();

    /**
     * 直接跳转闪应用黑名单
     */
    private List<String> jumpFromWebBlockList = new ArrayList<>();
    /**
     * Not initialised, so getCustomKeyMap returns null until setCustomKeyMap is called.
     */
    private HashMap<String, String> customKeyMap;

    /**
     * Each list getter returns the stored list object itself, so adding to or removing from the
     * result changes this bean's contents.
     */
    public List<String> getBannerNotificationList() {
        return bannerNotificationList;
    }

    public String getCreateDate() {
        return createDate;
    }

    public HashMap<String, String> getCustomKeyMap() {
        return customKeyMap;
    }

    public List<String> getDeepLinkWhiteList() {
        return deepLinkWhiteList;
    }

    public String getDirectIp() {
        return directIp;
    }

    public String getExt() {
        return ext;
    }

    public List<String> getFoldScreenQuickAppWhiteList() {
        return foldScreenQuickAppWhiteList;
    }

    public List<String> getHwQuickAppWhiteList() {
        return hwQuickAppWhiteList;
    }

    public String getId() {
        return id;
    }

    public List<String> getJumpFromWebAllowList() {
        return jumpFromWebAllowList;
    }

    public List<String> getJumpFromWebBlockList() {
        return jumpFromWebBlockList;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public int getStatus() {
        return status;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Each list setter keeps the reference it is given, null included; a null here replaces the
     * empty default, and the matching getter then returns null.
     */
    public void setBannerNotificationList(List<String> bannerNotificationList) {
        this.bannerNotificationList = bannerNotificationList;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCustomKeyMap(HashMap<String, String> customKeyMap) {
        this.customKeyMap = customKeyMap;
    }

    public void setDeepLinkWhiteList(List<String> deepLinkWhiteList) {
        this.deepLinkWhiteList = deepLinkWhiteList;
    }

    public void setDirectIp(String directIp) {
        this.directIp = directIp;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setFoldScreenQuickAppWhiteList(List<String> foldScreenQuickAppWhiteList) {
        this.foldScreenQuickAppWhiteList = foldScreenQuickAppWhiteList;
    }

    public void setHwQuickAppWhiteList(List<String> hwQuickAppWhiteList) {
        this.hwQuickAppWhiteList = hwQuickAppWhiteList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJumpFromWebAllowList(List<String> jumpFromWebAllowList) {
        this.jumpFromWebAllowList = jumpFromWebAllowList;
    }

    public void setJumpFromWebBlockList(List<String> jumpFromWebBlockList) {
        this.jumpFromWebBlockList = jumpFromWebBlockList;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersion(int version) {
        this.version = version;
    }


}
