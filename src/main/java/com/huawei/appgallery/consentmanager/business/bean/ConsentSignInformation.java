/*
 * Carries one consent signing entry. It extends InformationBase with the client-side sign time,
 * the agree flag, the language and a sub-consent string, all marked NetworkTransmission, so they
 * travel alongside the inherited consent type and region.
 */
package com.huawei.appgallery.consentmanager.business.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class ConsentSignInformation extends InformationBase {

    @NetworkTransmission
    private long clientSignTime;

    /**
     * Stored as isAgree but read through isAgree() and written through setAgree(), which drop the
     * field's prefix.
     */
    @NetworkTransmission
    private boolean isAgree;

    @NetworkTransmission
    private String language;

    @NetworkTransmission
    private String subConsent;

    public long getClientSignTime() {
        return clientSignTime;
    }

    public String getLanguage() {
        return language;
    }

    public String getSubConsent() {
        return subConsent;
    }

    public boolean isAgree() {
        return isAgree;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }

    public void setClientSignTime(long clientSignTime) {
        this.clientSignTime = clientSignTime;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSubConsent(String subConsent) {
        this.subConsent = subConsent;
    }
}
