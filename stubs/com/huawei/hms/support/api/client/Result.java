// Stand-in for HMS Core's Result: the result of an HMS API call, carrying its Status.
package com.huawei.hms.support.api.client;

public abstract class Result {
    private Status status = new Status(0);

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
