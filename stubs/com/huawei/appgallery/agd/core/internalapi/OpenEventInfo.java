// Stand-in for the AGD ads kit's ad event: its type (1 exposure, 2 click, 8 close, 9 show start),
// result and the detail id of the ad's app.
package com.huawei.appgallery.agd.core.internalapi;

public class OpenEventInfo {
    private final int eventType;
    private final String result;
    private final String detailId;

    public OpenEventInfo(int eventType, String result, String detailId) {
        this.eventType = eventType;
        this.result = result;
        this.detailId = detailId;
    }

    @Override
    public String toString() {
        return "OpenEventInfo{eventType=" + eventType + ", result=" + result + ", detailId=" + detailId + '}';
    }
}
