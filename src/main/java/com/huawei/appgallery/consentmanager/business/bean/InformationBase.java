/*
 * Holds the two fields shared by consent query and sign entries, consent type and region, both
 * marked for network transmission; ConsentSignInformation extends it and QueryRequest lists it
 * directly.
 */
package com.huawei.appgallery.consentmanager.business.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class InformationBase extends JsonBean {

    @NetworkTransmission
    private int consentType;

    @NetworkTransmission
    private String region;

    public int getConsentType() {
        return consentType;
    }

    public String getRegion() {
        return region;
    }

    public void setConsentType(int consentType) {
        this.consentType = consentType;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
