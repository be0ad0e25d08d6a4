/*
 * Request bean for logging in with an existing session id and an optional site id; the constructor
 * tags each instance with the login-with-session-id method name.
 */
package com.huawei.appgallery.accountkit.impl.bean;

import androidx.annotation.Nullable;

import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * 根据SessionId登录Req
 */
public class LoginWithSessionIdReq extends BaseRequestBean {
    /**
     * Passed to setMethod_ in the constructor, so it names the API call for every instance of this
     * request.
     */
    public static final String API_METHOD = "hmslite.loginWithSessionId";

    /**
     * 会话id
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @Nullable
    private String sessionId_;

    /**
     * 站点id
     */
    @Nullable
    private String siteId_;

    public LoginWithSessionIdReq() {
        setMethod_(API_METHOD);
    }

    @Nullable
    public String getSessionId_() {
        return sessionId_;
    }

    @Nullable
    public String getSiteId_() {
        return siteId_;
    }

    public void setSessionId_(@Nullable String sessionId_) {
        this.sessionId_ = sessionId_;
    }

    public void setSiteId_(@Nullable String siteId_) {
        this.siteId_ = siteId_;
    }
}
