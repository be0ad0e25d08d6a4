/*
 * Carries a game player's login details as a plain mutable bean: names, avatars, ids and related
 * strings, plus one on/off flag. toJson serializes them into a fastjson JSONObject.
 * QuickAppManager.launchQuickGame turns that object into a JSON string and sends the string both
 * in the launch URI and in the launch intent. Fields start null, apart from the flag, which starts
 * false, and no setter checks its input.
 */
package com.huawei.quickapp;

import com.alibaba.fastjson.JSONObject;

/**
 * Game Login options
 *
 */
public final class LoginOptions {
    public static final String TAG = "LoginOptions";
    private String subPackageName;

    /**
     *  player name
     */
    private String displayName;

    /**
     *  play avatar
     */
    private String avatar;

    private String thirdId;

    private boolean isCloseGameAnti = false;

    private String gepInfo;

    private String anonymousDisplayName;
    private String defaultAvatar;
    private String appId;
    private String gesUrl;

    public String getAnonymousDisplayName() {
        return anonymousDisplayName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDefaultAvatar() {
        return defaultAvatar;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGepInfo() {
        return gepInfo;
    }

    public String getGesUrl() {
        return gesUrl;
    }

    public String getSubPackageName() {
        return subPackageName;
    }

    public String getThirdId() {
        return thirdId;
    }

    public boolean isCloseGameAnti() {
        return isCloseGameAnti;
    }

    public void setAnonymousDisplayName(String anonymousDisplayName) {
        this.anonymousDisplayName = anonymousDisplayName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCloseGameAnti(boolean closeGameAnti) {
        isCloseGameAnti = closeGameAnti;
    }

    public void setDefaultAvatar(String defaultAvatar) {
        this.defaultAvatar = defaultAvatar;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setGepInfo(String gepInfo) {
        this.gepInfo = gepInfo;
    }

    public void setGesUrl(String gesUrl) {
        this.gesUrl = gesUrl;
    }

    public void setSubPackageName(String subPackageName) {
        this.subPackageName = subPackageName;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    /**
     * Each of the ten fields is written under a fixed key, so the receiving side must use these
     * exact names, including the capitalized AnonymousDisplayName and DefaultAvatar keys. A field
     * added to the class must also be added here, or it will not reach the launched game. A new
     * object is built on every call, so changing the result does not touch this bean.
     */
    public JSONObject toJson() {
        JSONObject jsoObj = new JSONObject();
        jsoObj.put("displayName", displayName);
        jsoObj.put("avatar", avatar);
        jsoObj.put("subPackageName", subPackageName);
        jsoObj.put("isCloseGameAnti", isCloseGameAnti);
        jsoObj.put("appId", appId);
        jsoObj.put("gesUrl", gesUrl);
        jsoObj.put("AnonymousDisplayName", anonymousDisplayName);
        jsoObj.put("DefaultAvatar", defaultAvatar);
        jsoObj.put("thirdId", thirdId);
        jsoObj.put("gepInfo", gepInfo);
        return jsoObj;
    }
}
