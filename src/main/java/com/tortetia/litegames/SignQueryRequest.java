package com.tortetia.litegames;

/**
 * Request to query a signed consent. It adds the consent type and the client name to the fields
 * of AvailableCodeRequest.
 */
public class SignQueryRequest extends AvailableCodeRequest {
    private String clientName;
    private int consentType;

    public String getClientName() {
        return this.clientName;
    }

    public int getConsentType() {
        return this.consentType;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setConsentType(int consentType) {
        this.consentType = consentType;
    }

    @Override
    public String toString() {
        return "SignQueryRequest:ageRange=" + getAgeRange() + ",serviceCountry=" + getServiceCountry()
            + ", consentType=" + this.consentType + ", clientName=" + this.clientName;
    }
}
