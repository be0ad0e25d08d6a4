/*
 * Request body for account calls, serialized through JsonBean. UserSession.obtainAuthorization
 * fills the session id, device type and device id from the logged-in session and converts the bean
 * with toJson to build the authorization string.
 */
package com.huawei.appgallery.foundation.account.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

public class AccountReqBodyBean extends JsonBean {
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String accountName_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String deviceId_;
    /**
     * Unlike the other three fields, device type has no PRIVACY FieldSecurity marking.
     */
    private String deviceType_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String serviceToken_;

    public String getAccountName_() {
        return accountName_;
    }

    public String getDeviceId_() {
        return deviceId_;
    }

    public String getDeviceType_() {
        return deviceType_;
    }

    public String getServiceToken_() {
        return serviceToken_;
    }

    /**
     * The session id is stored in the serviceToken_ field.
     *
     * @return session id
     */
    public String getSessionId() {
        return serviceToken_;
    }

    public void setAccountName_(String accountName_) {
        this.accountName_ = accountName_;
    }

    public void setDeviceId_(String deviceId_) {
        this.deviceId_ = deviceId_;
    }

    public void setDeviceType_(String deviceType_) {
        this.deviceType_ = deviceType_;
    }

    public void setServiceToken_(String serviceToken_) {
        this.serviceToken_ = serviceToken_;
    }

    /**
     * There is no separate session field: this writes serviceToken_, so it overwrites any value
     * set by setServiceToken_, and the reverse.
     */
    public void setSessionId(String sessionId) {
        this.serviceToken_ = sessionId;
    }
}
