/*
 * Request bean for logging in with a server auth code. It carries the auth code, a callback
 * parameter and a client id, and tags itself with the login-with-auth-code API method name when it
 * is constructed.
 */
package com.huawei.appgallery.accountkit.impl.bean;

import androidx.annotation.Nullable;

import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * 根据Serverauthcode登录
 */
public class LoginWithAuthCodeReq extends BaseRequestBean {
    /**
     * All three fields are marked at the privacy security level and stay null until their setters
     * are called.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @Nullable
    private String authCode_;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @Nullable
    private String callbackParam_;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @Nullable
    private String clientId_;

    public static final String API_METHOD = "hmslite.loginWithAuthCode";

    /**
     * The method is set in the constructor, so each instance is bound to API_METHOD before any
     * field is filled.
     */
    public LoginWithAuthCodeReq() {
        setMethod_(API_METHOD);
    }

    @Nullable
    public String getAuthCode_() {
        return authCode_;
    }

    @Nullable
    public String getCallbackParam_() {
        return callbackParam_;
    }

    @Nullable
    public String getClientId_() {
        return clientId_;
    }

    public void setAuthCode_(@Nullable String authCode_) {
        this.authCode_ = authCode_;
    }

    public void setCallbackParam_(@Nullable String callbackParam_) {
        this.callbackParam_ = callbackParam_;
    }

    public void setClientId_(@Nullable String clientId_) {
        this.clientId_ = clientId_;
    }
}
