package com.huawei.quickgame.quickmodule.api.module.gameaccount;

/**
 * Attribution of a game launch to a third-party channel: the channel's third id and its gep info.
 * Either may be empty.
 */
public class AttributionInfo {
    private String gepInfo;

    private String thirdId;

    public String getGepInfo() {
        return gepInfo;
    }

    public void setGepInfo(String gepInfo) {
        this.gepInfo = gepInfo;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }
}
