// Part of the stand-in for the in-app purchases kit: what every result carries, a return code
// (0 is success), an error message and the Status.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class IapResult {
    private final Status status;

    public IapResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public int getReturnCode() {
        return status.getStatusCode();
    }

    public String getErrMsg() {
        return status.getStatusMessage();
    }
}
