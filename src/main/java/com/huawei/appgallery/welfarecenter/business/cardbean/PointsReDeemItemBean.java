/*
 * Describes one redeemable item: its activity and resource ids, a sequence number, a state code,
 * and a name, description and picture to show. Extending RiskInfoCardBean gives each item its own
 * inherited checkDevice flag, so that setting is held per item rather than per list.
 */
package com.huawei.appgallery.welfarecenter.business.cardbean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class PointsReDeemItemBean extends RiskInfoCardBean {
    /**
     * activityId is an int while resourceId and sequenceNo are strings, so callers must not assume
     * the three ids share one type.
     */
    @NetworkTransmission
    private int activityId;

    @NetworkTransmission
    private String description;

    @NetworkTransmission
    private String displayName;

    @NetworkTransmission
    private String pic;

    @NetworkTransmission
    private String resourceId;

    @NetworkTransmission
    private String sequenceNo;

    /**
     * state is a bare int with no constants defined here; it reads 0 if never set.
     */
    @NetworkTransmission
    private int state;

    public int getActivityId() {
        return this.activityId;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getPic() {
        return this.pic;
    }

    public String getResourceId() {
        return this.resourceId;
    }

    public String getSequenceNo() {
        return this.sequenceNo;
    }

    public int getState() {
        return this.state;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void setState(int state) {
        this.state = state;
    }
}
