/*
 * Data for an info-flow substance card: a banner URL, title, subtitle and an integer style type.
 */
package com.huawei.appmarket.service.infoflow.bean;

import com.huawei.appmarket.service.infoflow.cards.bean.BaseInfoFlowCardBean;

public class InfoFlowSubstanceCardBean extends BaseInfoFlowCardBean {
    /**
     * Named style type values, AUDIO_ITEM 7 and VIDEO_ITEM 3; setStyleType accepts any int without
     * checking it against them.
     */
    public static final int AUDIO_ITEM = 7;
    public static final int VIDEO_ITEM = 3;
    private String bannerUrl_;
    private int styleType_;
    private String subTitle_;
    private String title_;

    public String getBannerUrl() {
        return this.bannerUrl_;
    }

    public int getStyleType() {
        return this.styleType_;
    }

    public String getSubTitle() {
        return this.subTitle_;
    }

    public String getTitle() {
        return this.title_;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl_ = bannerUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle_ = subTitle;
    }

    public void setTitle(String title) {
        this.title_ = title;
    }

    public void setStyleType(int styleType) {
        this.styleType_ = styleType;
    }
}
