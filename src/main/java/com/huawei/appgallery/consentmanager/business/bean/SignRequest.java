/*
 * Sign request body: the inherited client version and user ID plus a list of
 * ConsentSignInformation entries, one per consent being signed.
 */
package com.huawei.appgallery.consentmanager.business.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.List;

public class SignRequest extends RequestBase {

    @NetworkTransmission
    List<ConsentSignInformation> signInfo;

    public List<ConsentSignInformation> getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(List<ConsentSignInformation> signInfo) {
        this.signInfo = signInfo;
    }
}
