// Stand-in for the HMS wireless-acceleration kit's BasicInfo: the app id that init sends to the
// acceleration server.
package com.huawei.hms.framework.wlac.wrap;

public class BasicInfo {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
