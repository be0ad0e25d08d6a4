// Stand-in for HMS Core's VisitorQueryReq: a request of a signed-out visitor to the consent service.
package com.huawei.hms.support.api.consent.entity.req;

import com.huawei.hms.support.api.consent.entity.ConsentQueryInformation;

import java.util.List;

public class VisitorQueryReq {
    private String aaid;
    private String clientVersion;
    private int deviceType;
    private List<ConsentQueryInformation> information;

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
        return "VisitorQueryReq{" + aaid + ", " + clientVersion + ", " + deviceType + ", " + information + "}";
    }

    public void setConsentQueryInformation(List<ConsentQueryInformation> information) {
        this.information = information;
    }
}
