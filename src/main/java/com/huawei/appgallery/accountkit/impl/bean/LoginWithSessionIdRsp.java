/*
 * Response bean for a session-id login, holding the returned open id, access token, session id,
 * token validity and expiry, pseudo id, user-center address, user info and site id. Every field is
 * read and written through plain getters and setters that do no checks. The auth-code login
 * response extends this class, so it returns the same fields.
 */
package com.huawei.appgallery.accountkit.impl.bean;

import androidx.annotation.Nullable;

import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * 根据SessionId登录Rsp
 */
public class LoginWithSessionIdRsp extends BaseResponseBean {
    /**
     * openid
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @Nullable
    private String openId_;

    /**
     * at
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @Nullable
    private String accessToken_;

    /**
     * 会话id
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @Nullable
    private String sessionId_;

    /**
     * AT有效时间
     */
    private int validity_;

    /**
     * AT过期时间
     */
    private int expire_;

    /**
     * 匿名替代ID
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String pseudoId_;

    /**
     * 用户中心地址
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @Nullable
    private String userCenterURL_;

    /**
     * 用户信息
     */
    @Nullable
    private UserInfoBean userInfo_;

    /**
     * 站点id
     */
    @Nullable
    private String siteID_;

    /**
     * Returns null when no access token was set.
     */
    @Nullable
    public String getAccessToken_() {
        return accessToken_;
    }

    /**
     * The int fields validity_ and expire_ default to 0 when not set, so a 0 cannot be told apart
     * from a missing value.
     */
    public int getExpire_() {
        return expire_;
    }

    @Nullable
    public String getOpenId_() {
        return openId_;
    }

    public String getPseudoId_() {
        return pseudoId_;
    }

    @Nullable
    public String getSessionId_() {
        return sessionId_;
    }

    /**
     * The field is spelled siteID_, unlike siteId_ in the session-id request, and its getter and
     * setter keep that spelling.
     */
    @Nullable
    public String getSiteID_() {
        return siteID_;
    }

    @Nullable
    public String getUserCenterURL_() {
        return userCenterURL_;
    }

    @Nullable
    public UserInfoBean getUserInfo_() {
        return userInfo_;
    }

    public int getValidity_() {
        return validity_;
    }

    public void setAccessToken_(@Nullable String accessToken_) {
        this.accessToken_ = accessToken_;
    }

    public void setExpire_(int expire_) {
        this.expire_ = expire_;
    }

    public void setOpenId_(@Nullable String openId_) {
        this.openId_ = openId_;
    }

    public void setPseudoId_(String pseudoId_) {
        this.pseudoId_ = pseudoId_;
    }

    public void setSessionId_(@Nullable String sessionId_) {
        this.sessionId_ = sessionId_;
    }

    public void setSiteID_(@Nullable String siteID_) {
        this.siteID_ = siteID_;
    }

    public void setUserCenterURL_(@Nullable String userCenterURL_) {
        this.userCenterURL_ = userCenterURL_;
    }

    public void setUserInfo_(@Nullable UserInfoBean userInfo_) {
        this.userInfo_ = userInfo_;
    }

    public void setValidity_(int validity_) {
        this.validity_ = validity_;
    }
}
