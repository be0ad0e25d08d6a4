/*
 * Request bean for logging out one session. It carries the session id to end and tags itself with
 * the logout method name when it is constructed.
 */
package com.huawei.appgallery.accountkit.impl.bean;

import androidx.annotation.Nullable;

import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * 登出Req
 */
public class LogoutReq extends BaseRequestBean {
    public static final String API_METHOD = "hmslite.logout";

    /**
     * 要登出的会话id
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @Nullable
    private String sessionId_;

    /**
     * The method name is set here, so callers only need to fill in the session id.
     */
    public LogoutReq() {
        setMethod_(API_METHOD);
    }

    @Nullable
    public String getSessionId_() {
        return sessionId_;
    }

    public void setSessionId_(@Nullable String sessionId_) {
        this.sessionId_ = sessionId_;
    }
}
