package com.huawei.appgallery.welfarecenter.business.cardbean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

/**
 * One points task in PointsTaskArrayCardBean's list. state is 10 when the points can be claimed,
 * 20 while the task is still to do and 90 once it is finished.
 */
public class PointsTaskCardBean extends RiskInfoCardBean {
    @NetworkTransmission
    private long campaignId;

    @NetworkTransmission
    private String description;

    @NetworkTransmission
    private String pic;

    @NetworkTransmission
    private int state;

    public long getCampaignId() {
        return this.campaignId;
    }

    public String getDescription() {
        return this.description;
    }

    public String getPic() {
        return this.pic;
    }

    public int getState() {
        return this.state;
    }
}
