/*
 * Data for an app download content card: banner URL, title, subtitle and a wide-as-screen int
 * flag, all passed through plain accessors without checks.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

public class SubstanceAppDlCardBean extends BaseDistCardBean {

    private String bannerUrl_;

    private String subTitle_;

    private String title_;

    /**
     * An int rather than a boolean; it defaults to 0, and setIsWideAsScreen accepts any value.
     */
    private int iswideasscreen_;

    public String getBannerUrl() {
        return bannerUrl_;
    }

    public int getIsWideAsScreen() {
        return iswideasscreen_;
    }

    public String getSubTitle() {
        return subTitle_;
    }

    public String getTitle() {
        return title_;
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

    public void setIsWideAsScreen(int isWideAsScreen) {
        this.iswideasscreen_ = isWideAsScreen;
    }

}
