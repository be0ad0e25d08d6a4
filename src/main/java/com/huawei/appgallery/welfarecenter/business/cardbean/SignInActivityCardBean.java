/*
 * Describes a sign-in campaign card: campaign id and name, a today-sign value, a consecutive-days
 * count, and a list of per-step daily entries, plus checkDevice inherited from RiskInfoCardBean.
 * The nested SignInDailyInfo extends JsonBean rather than a card bean, so its entries are data
 * rows inside this card, not cards themselves.
 */
package com.huawei.appgallery.welfarecenter.business.cardbean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.List;

public class SignInActivityCardBean extends RiskInfoCardBean {
    @NetworkTransmission
    private String campaignId;

    @NetworkTransmission
    private String campaignName;

    /**
     * isTodaySign is an int, not a boolean; the class defines no values for it and it reads 0
     * until set.
     */
    @NetworkTransmission
    private int isTodaySign;

    @NetworkTransmission
    private List<SignInDailyInfo> list;

    /**
     * serialSignInDays is kept as received and is not recomputed from the list, so the two can
     * disagree.
     */
    @NetworkTransmission
    private int serialSignInDays;

    /**
     * One entry of the sign-in list: an award id, a long count, a name and picture, a step id, and
     * an int type code with no constants defined here.
     */
    public static class SignInDailyInfo extends JsonBean {
        @NetworkTransmission
        private String awardId;

        /**
         * count is a long, so quantities beyond the int range fit without overflow.
         */
        @NetworkTransmission
        private long count;

        @NetworkTransmission
        private String displayName;

        @NetworkTransmission
        private String pic;

        @NetworkTransmission
        private String stepId;

        @NetworkTransmission
        private int type;

        public String getAwardId() {
            return this.awardId;
        }

        public long getCount() {
            return this.count;
        }

        public String getDisplayName() {
            return this.displayName;
        }

        public String getPic() {
            return this.pic;
        }

        public String getStepId() {
            return this.stepId;
        }

        public int getType() {
            return this.type;
        }

        public void setAwardId(String awardId) {
            this.awardId = awardId;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setStepId(String stepId) {
            this.stepId = stepId;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public String getCampaignId() {
        return this.campaignId;
    }

    public String getCampaignName() {
        return this.campaignName;
    }

    public int getIsTodaySign() {
        return this.isTodaySign;
    }

    public List<SignInDailyInfo> getList() {
        return this.list;
    }

    public int getSerialSignInDays() {
        return this.serialSignInDays;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public void setIsTodaySign(int isTodaySign) {
        this.isTodaySign = isTodaySign;
    }

    public void setList(List<SignInDailyInfo> list) {
        this.list = list;
    }

    public void setSerialSignInDays(int serialSignInDays) {
        this.serialSignInDays = serialSignInDays;
    }
}
