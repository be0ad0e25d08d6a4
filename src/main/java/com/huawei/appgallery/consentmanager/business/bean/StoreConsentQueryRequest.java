/*
 * Store request for the client.queryConsent method; the constructor sets that method name, so a
 * new instance already names it, and the payload travels as one string field.
 */
package com.huawei.appgallery.consentmanager.business.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class StoreConsentQueryRequest extends StoreConsentRequestBase {

    public static final String APIMETHOD = "client.queryConsent";

    @NetworkTransmission
    private String request;

    public StoreConsentQueryRequest() {
        this.setMethod_(APIMETHOD);
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

}
