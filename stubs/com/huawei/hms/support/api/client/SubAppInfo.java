// Stand-in for HMS Core's SubAppInfo: the id of the game that a client works for.
package com.huawei.hms.support.api.client;

public class SubAppInfo {
    private final String subAppID;

    public SubAppInfo(String subAppID) {
        this.subAppID = subAppID;
    }

    public String getSubAppID() {
        return subAppID;
    }
}
