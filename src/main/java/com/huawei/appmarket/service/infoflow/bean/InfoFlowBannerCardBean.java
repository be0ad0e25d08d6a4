/*
 * Data for an info-flow banner card: a banner image URL, a blood icon, and title and subtitle
 * text, all plain strings with matching getters and setters. Nothing checks or defaults them, so
 * each stays null until set.
 */
package com.huawei.appmarket.service.infoflow.bean;

import com.huawei.appmarket.service.infoflow.cards.bean.BaseInfoFlowCardBean;

public class InfoFlowBannerCardBean extends BaseInfoFlowCardBean {
    private String bannerUrl_;
    private String bloodIcon_;
    private String subTitle_;
    private String title_;

    public String getBannerUrl() {
        return this.bannerUrl_;
    }

    public String getBloodIcon() {
        return this.bloodIcon_;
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

    public void setBloodIcon(String bloodIcon) {
        this.bloodIcon_ = bloodIcon;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle_ = subTitle;
    }

    public void setTitle(String title) {
        this.title_ = title;
    }
}
