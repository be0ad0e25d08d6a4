package com.huawei.appgallery.consentmanager.business.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class StoreConsentSignRequest extends StoreConsentRequestBase {

    public static final String APIMETHOD = "client.reportConsent";

    @NetworkTransmission
    private String request;

    /**
     * The method name is fixed at construction. The payload travels as one string in the request
     * field.
     */
    public StoreConsentSignRequest() {
        this.setMethod_(APIMETHOD);
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

}
