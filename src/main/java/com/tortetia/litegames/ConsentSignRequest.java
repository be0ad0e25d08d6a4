/*
 * Request bean for signing a consent. It adds a client name, a consent type, an agree flag and a
 * sub-consent string to AvailableCodeRequest, and toString also prints the inherited service
 * country.
 */
package com.tortetia.litegames;

public class ConsentSignRequest extends AvailableCodeRequest {
    private String clientName;
    /**
     * A plain int with no range check; it is 0 until set.
     */
    private int consentType;
    /**
     * Defaults to false, so a request counts as not agreed until setAgree(true) is called.
     */
    private boolean isAgree;
    private String subConsent;

    public String getClientName() {
        return this.clientName;
    }

    public int getConsentType() {
        return this.consentType;
    }

    public String getSubConsent() {
        return this.subConsent;
    }

    public boolean isAgree() {
        return this.isAgree;
    }

    public void setAgree(boolean agree) {
        this.isAgree = agree;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setConsentType(int consentType) {
        this.consentType = consentType;
    }

    public void setSubConsent(String subConsent) {
        this.subConsent = subConsent;
    }

    @Override
    public String toString() {
        return "ConsentSignRequest:ageRange=" + this.isAgree + ",serviceCountry=" + getServiceCountry() + ", consentType=" + this.consentType + ", signRecords=" + this.subConsent + ", clientName=" + this.clientName;
    }
}
