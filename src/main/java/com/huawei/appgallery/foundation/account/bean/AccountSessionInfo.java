/*
 * Plain mutable holder for account identifiers used when refreshing a session: user, device, open
 * and pseudo ids, user name, home country, site id and session id. Each exposed field is read and
 * written only through a matching getter and setter with no checks. The string fields start null,
 * so callers must handle null until a setter runs.
 */
package com.huawei.appgallery.foundation.account.bean;

/**
 * Account information used to refresh the user session.
 */
public class AccountSessionInfo {
    private String deviceId;
    private String countryCode = null;
    private long obtainTime = 0;
    private String age = null;
    // User id
    private String userId = null;
    // Device type
    private String deviceType = null;
    // User name
    private String userName = null;
    // Home country
    private String homeCountry = null;
    // Site id
    private String sessionSiteId = null;
    private String openId = null;
    // pseudoId
    private String pseudoId = null;
    /**
     * Unlike AccountReqBodyBean and UserSession, the session id here is a field of its own, with
     * no service-token alias or fallback.
     */
    private String sessionId = null;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getUserName() {
        return userName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPseudoId() {
        return pseudoId;
    }

    public String getHomeCountry() {
        return homeCountry;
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

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPseudoId(String pseudoId) {
        this.pseudoId = pseudoId;
    }

    public void setHomeCountry(String homeCountry) {
        this.homeCountry = homeCountry;
    }

    /**
     * Stores the value as given: null or empty strings are accepted and simply replace the current
     * id.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionSiteId(String sessionSiteId) {
        this.sessionSiteId = sessionSiteId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
