package com.huawei.appgallery.foundation.account.bean;

/**
 * 账号登录后的用户信息。
 */
public class AccountInfo {
    /**
     * UserSession.refreshAccount copies every field. serviceCountryCode is used only when it is
     * non-empty and the stored home country is missing or over 6 hours old.
     */
    private String serviceToken = null;
    private long sessionIdExpirationTime = 0;
    private String authAccount = null;
    private String userId = null;
    private String deviceType = null;
    private String deviceId;
    /**
     * Copied into UserSession as userName, not as nickname.
     */
    private String loginUserName = null;
    private String serviceCountryCode = null;
    private String sessionSiteId = null;
    private String openId = null;
    private String pseudoId = null;
    /**
     * Hash of the scopes that sign-in requested, copied into UserSession for the consistency check.
     */
    private String scopesHashCode = null;

    /**
     * 获取账号。
     *
     * @return 账号。
     */
    public String getAuthAccount() {
        return this.authAccount;
    }

    /**
     * 获取设备ID。
     *
     * @return 设备ID。
     */
    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * 获取设备类型。
     *
     * @return 设备类型。
     */
    public String getDeviceType() {
        return this.deviceType;
    }

    /**
     * 获取登录用户名。
     *
     * @return 用户名。
     */
    public String getLoginUserName() {
        return this.loginUserName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPseudoId() {
        return pseudoId;
    }

    /**
     * 获取服务国家码。
     *
     * @return 服务国家码。
     */
    public String getServiceCountryCode() {
        return this.serviceCountryCode;
    }

    /**
     * 获取服务密钥。
     *
     * @return 服务密钥。
     */
    public String getServiceToken() {
        // Returned as stored. Unlike UserSession.getServiceToken, this getter does not check
        // whether the session id is valid.
        return this.serviceToken;
    }

    /**
     * 获取sessionId有效期。
     *
     * @return sessionId有效期。
     */
    public long getSessionIdExpirationTime() {
        return this.sessionIdExpirationTime;
    }

    /**
     * 获取siteId。
     *
     * @return siteID。
     */
    public String getSessionSiteId() {
        return sessionSiteId;
    }

    /**
     * 获取UserId。
     *
     * @return userId。
     */
    public String getUserId() {
        return this.userId;
    }

    /**
     * 设置账号。
     *
     * @param authAccount 账号
     */
    public void setAuthAccount(String authAccount) {
        this.authAccount = authAccount;
    }

    /**
     * A null deviceId is copied into UserSession as-is by refreshAccount.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 设置设备类型。
     *
     * @param deviceType 设备类型。
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * 设置登录用户名。
     *
     * @param loginUserName 登录用户名。
     */
    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPseudoId(String pseudoId) {
        this.pseudoId = pseudoId;
    }

    /**
     * 设置国家码。
     *
     * @param serviceCountryCode 国家码。
     */
    public void setServiceCountryCode(String serviceCountryCode) {
        // An empty or null code leaves UserSession's home country untouched in refreshAccount.
        this.serviceCountryCode = serviceCountryCode;
    }

    /**
     * 设置服务密钥。
     *
     * @param serviceToken 服务密钥。
     */
    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }

    /**
     * 设置sessionId有效期。
     *
     * @param sessionIdExpirationTime sessionId有效期。
     */
    public void setSessionIdExpirationTime(long sessionIdExpirationTime) {
        this.sessionIdExpirationTime = sessionIdExpirationTime;
    }

    /**
     * 设置siteId
     *
     * @param sessionSiteId 站点码。
     */
    public void setSessionSiteId(String sessionSiteId) {
        this.sessionSiteId = sessionSiteId;
    }

    /**
     * 设置UserId。
     *
     * @param userId UserId。
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getScopesHashCode() {
        return scopesHashCode;
    }

    public void setScopesHashCode(String scopesHashCode) {
        this.scopesHashCode = scopesHashCode;
    }
}
