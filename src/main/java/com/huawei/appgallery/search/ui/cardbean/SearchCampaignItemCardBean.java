/*
 * Holds one campaign entry's text and time strings, all null until their setters run, and builds a
 * card identity from most of them.
 */
package com.huawei.appgallery.search.ui.cardbean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

public class SearchCampaignItemCardBean extends BaseDistCardBean
{

    private String title_ = null;
    private String content_ = null;
    private String issueStartTime_ = null;
    private String issueEndTime_ = null;
    private String nowTime_ = null;

    @Override
    public String getCardId()
    {
        // Strings are joined in a fixed order, so a null field adds the text "null". The start
        // time is left out, so items differing only in start time get the same id, while a changed
        // nowTime_ gives a new id.
        return getStatKey_() + getIcon_() + getDetailId_() + getTitle_() + getContent_() + getIssueEndTime_() + getNowTime_();
    }


    public String getContent_()
    {
        return content_;
    }

    public String getIssueEndTime_()
    {
        return issueEndTime_;
    }

    public String getIssueStartTime_()
    {
        return issueStartTime_;
    }

    public String getNowTime_()
    {
        return nowTime_;
    }

    public String getTitle_()
    {
        return title_;
    }

    public void setContent_(String content_)
    {
        this.content_ = content_;
    }

    public void setIssueEndTime_(String issueEndTime_)
    {
        this.issueEndTime_ = issueEndTime_;
    }

    public void setIssueStartTime_(String issueStartTime_)
    {
        this.issueStartTime_ = issueStartTime_;
    }

    public void setNowTime_(String nowTime_)
    {
        this.nowTime_ = nowTime_;
    }

    public void setTitle_(String title_)
    {
        this.title_ = title_;
    }
}
