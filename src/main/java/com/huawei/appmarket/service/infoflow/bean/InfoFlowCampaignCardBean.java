/*
 * Data for an info-flow campaign card with title texts, issue start and end times, and a current
 * time supplied as data rather than read from the clock. It keeps its own stat key field through
 * overridden accessors and builds its report key from that key plus display fields.
 */
package com.huawei.appmarket.service.infoflow.bean;

import com.huawei.appmarket.service.infoflow.cards.bean.BaseInfoFlowCardBean;

public class InfoFlowCampaignCardBean extends BaseInfoFlowCardBean {
    private String description_;
    private String detailTitle_;
    private long issueEndTime_;
    private long issueStartTime_;
    private long nowTime_;
    private String statKey_;
    private String title_;

    public String getDescription() {
        return this.description_;
    }

    public String getDetailTitle() {
        return this.detailTitle_;
    }

    public long getIssueEndTime() {
        return this.issueEndTime_;
    }

    public long getIssueStartTime() {
        return this.issueStartTime_;
    }

    public long getNowTime() {
        return this.nowTime_;
    }

    public String getTitle() {
        return this.title_;
    }

    public void setDescription(String description) {
        this.description_ = description;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle_ = detailTitle;
    }

    public void setTitle(String title) {
        this.title_ = title;
    }

    public void setIssueEndTime(long issueEndTime) {
        this.issueEndTime_ = issueEndTime;
    }

    public void setIssueStartTime(long issueStartTime) {
        this.issueStartTime_ = issueStartTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime_ = nowTime;
    }

    @Override
    public String getReportKey() {
        // Plain string concatenation: null parts become the text "null" and the longs print in
        // decimal, so statKey "s", icon "i", detailId "d", detailTitle null, title "t", end 5 and
        // now 3 give "sidnullt53"; the start time is not part of it.
        return getStatKey() + getIcon() + getDetailId() + getDetailTitle() + getTitle() + getIssueEndTime() + getNowTime();
    }

    @Override
    public void setStatKey(String statKey) {
        this.statKey_ = statKey;
    }

    @Override
    public String getStatKey() {
        return this.statKey_;
    }
}
