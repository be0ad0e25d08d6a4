// Stand-in for HMS Core's VisitorSignReq: a request of a signed-out visitor to the consent service.
package com.huawei.hms.support.api.consent.entity.req;

import com.huawei.hms.support.api.consent.entity.ConsentSignInformation;

import java.util.List;

public class VisitorSignReq {
    private String aaid;
    private String clientVersion;
    private int deviceType;
    private List<ConsentSignInformation> information;

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String toString() {
        return "VisitorSignReq{" + aaid + ", " + clientVersion + ", " + deviceType + ", " + information + "}";
    }

    public void setConsentInformationList(List<ConsentSignInformation> information) {
        this.information = information;
    }
}
