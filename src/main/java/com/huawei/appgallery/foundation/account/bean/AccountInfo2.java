/*
 * Holds account and session values as mutable strings with no validation or copying: every field
 * starts null, and each getter returns whatever its setter last stored, so callers must expect
 * null for any value not yet set.
 */
package com.huawei.appgallery.foundation.account.bean;

public class AccountInfo2 {
    private String accountName = null;
    private long homeCountryTimestamp = 0;
    private String nickname = null;
    private String userId = null;
    private String deviceType = null;
    private String deviceId = null;
    /**
     * Read and written through getUserName and setUserName, so that pair, not a field-named
     * accessor, owns this value.
     */
    private String loginUserName = null;
    private String serviceCountryCode = null;
    private String sessionSiteId = null;
    private String openId = null;
    private String pseudoId = null;
    /**
     * Set apart from sessionSiteId; nothing here keeps the two in step, so a caller updating one
     * must update the other itself.
     */
    private String sessionId = null;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getUserName() {
        return loginUserName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPseudoId() {
        return pseudoId;
    }

    public String getServiceCountryCode() {
        return serviceCountryCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionSiteId() {
        return sessionSiteId;
    }

    public String getUserId() {
        return userId;
    }

    public void setDeviceId(String id) {
        deviceId = id;
    }

    public void setDeviceType(String type) {
        deviceType = type;
    }

    public void setUserName(String name) {
        loginUserName = name;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPseudoId(String pseudoId) {
        this.pseudoId = pseudoId;
    }

    public void setServiceCountryCode(String code) {
        serviceCountryCode = code;
    }

    public void setSessionId(String id) {
        sessionId = id;
    }

    public void setSessionSiteId(String siteId) {
        sessionSiteId = siteId;
    }

    public void setUserId(String id) {
        userId = id;
    }
}
