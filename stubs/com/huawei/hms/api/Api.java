// Part of the stand-in for HMS Core's HuaweiApiClient: names one HMS API that a client is built
// with.
package com.huawei.hms.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getApiName() {
        return name;
    }
}
