// Stand-in for HMS Core's UiIntentReq: a request for a social page of a type.
package com.huawei.hms.support.api.entity.sns.internal;

public class UiIntentReq {
    private int type;
    private long param;

    public void setType(int type) {
        this.type = type;
    }

    public void setParam(long param) {
        this.param = param;
    }

    @Override
    public String toString() {
        return "UiIntentReq{" + type + ", " + param + "}";
    }
}
