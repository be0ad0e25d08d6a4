/*
 * Request bean for the hmslite.getUserInfo method. The constructor sets the method name, and the
 * session id is its one JSON field.
 */
package com.huawei.appgallery.accountkit.impl.bean;

import androidx.annotation.Nullable;

import com.huawei.appgallery.jsonkit.api.annotation.JsonField;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

public class UserInfoBySessionIdReq extends BaseRequestBean {

    public static final String API_METHOD = "hmslite.getUserInfo";

    /**
     * Marked with the privacy security level and serialized as a JSON field; it stays null until
     * setSessionId is called.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @JsonField
    @Nullable
    private String sessionId;

    public UserInfoBySessionIdReq() {
        setMethod_(API_METHOD);
    }

    @Nullable
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(@Nullable String sessionId) {
        this.sessionId = sessionId;
    }

}
