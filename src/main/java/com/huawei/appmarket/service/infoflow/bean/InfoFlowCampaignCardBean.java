package com.huawei.appmarket.service.infoflow.bean;

import com.huawei.appmarket.service.infoflow.cards.bean.BaseInfoFlowCardBean;

public class InfoFlowCampaignCardBean extends BaseInfoFlowCardBean {
    private String description_;
    private String detailTitle_;
    /**
     * Both issue times and nowTime are 0 until set.
     */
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

    public void setDescription(String str) {
        this.description_ = str;
    }

    public void setDetailTitle(String str) {
        this.detailTitle_ = str;
    }

    public void setTitle(String str) {
        this.title_ = str;
    }

    public void setIssueEndTime(long j) {
        this.issueEndTime_ = j;
    }

    public void setIssueStartTime(long j) {
        this.issueStartTime_ = j;
    }

    public void setNowTime(long j) {
        this.nowTime_ = j;
    }

    @Override
    public String getReportKey() {
        // Fields are joined with no separator and null ones appear as the text null;
        // issueStartTime is left out, so cards differing only there share a key.
        return getStatKey() + getIcon() + getDetailId() + getDetailTitle() + getTitle() + getIssueEndTime() + getNowTime();
    }

    @Override
    public void setStatKey(String str) {
        // Stored in this class's own field, which getReportKey reads through getStatKey.
        this.statKey_ = str;
    }

    @Override
    public String getStatKey() {
        return this.statKey_;
    }
}
