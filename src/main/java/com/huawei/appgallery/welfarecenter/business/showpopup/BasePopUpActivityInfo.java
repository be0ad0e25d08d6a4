/*
 * JSON bean describing one pop-up activity. SignInPopUpItem parses stepId and campaignId as long
 * values for the sign-in request. It shows the gift area only when giftType is 1 and forwards
 * checkDevice to the risk card bean. It uses giftName for the link text and checkInDayCount for
 * the plural day text.
 */
package com.huawei.appgallery.welfarecenter.business.showpopup;

import com.huawei.appgallery.jsonkit.api.JsonBean;

public class BasePopUpActivityInfo extends JsonBean {
    /**
     * Must hold a decimal long for a sign-in request to be built. stepId has the same requirement.
     */
    private String campaignId;
    private String stepId;
    private String giftName;
    private int checkInDayCount;
    private int giftType;
    private boolean checkDevice;

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getCheckInDayCount() {
        return checkInDayCount;
    }

    public void setCheckInDayCount(int checkInDayCount) {
        this.checkInDayCount = checkInDayCount;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public String getStepId() {
        return stepId;
    }

    public void setStepId(String stepId) {
        this.stepId = stepId;
    }

    public boolean isCheckDevice() {
        return checkDevice;
    }

    public void setCheckDevice(boolean checkDevice) {
        this.checkDevice = checkDevice;
    }
}
