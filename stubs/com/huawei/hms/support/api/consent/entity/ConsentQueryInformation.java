// Stand-in for HMS Core's ConsentQueryInformation: which consent (type, region) to look up.
package com.huawei.hms.support.api.consent.entity;

public class ConsentQueryInformation {
    private int consentType;
    private String region;

    public void setConsentType(int consentType) {
        this.consentType = consentType;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    @Override
    public String toString() {
        return "ConsentQueryInformation{" + consentType + ", " + region + "}";
    }
}
