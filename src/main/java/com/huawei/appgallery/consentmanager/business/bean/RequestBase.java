/*
 * Common request fields, the client version and user ID, which QueryRequest and SignRequest
 * inherit; both are marked for network transmission.
 */
package com.huawei.appgallery.consentmanager.business.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

public class RequestBase extends JsonBean {

    @NetworkTransmission
    private String clientVersion;

    /**
     * Only the user ID also carries FieldSecurity at PRIVACY level, which sets it apart from the
     * client version.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String userId;

    public String getClientVersion() {
        return clientVersion;
    }

    public String getUserId() {
        return userId;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
