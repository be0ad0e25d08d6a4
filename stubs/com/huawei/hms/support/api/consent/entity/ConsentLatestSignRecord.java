// Stand-in for HMS Core's ConsentLatestSignRecord: the last consent signed (agreed or not, with its
// sub-consents).
package com.huawei.hms.support.api.consent.entity;

public class ConsentLatestSignRecord {
    private final boolean agree;
    private final String subConsent;

    public ConsentLatestSignRecord(boolean agree, String subConsent) {
        this.agree = agree;
        this.subConsent = subConsent;
    }

    public boolean isAgree() {
        return agree;
    }

    public String getSubConsent() {
        return subConsent;
    }
}
