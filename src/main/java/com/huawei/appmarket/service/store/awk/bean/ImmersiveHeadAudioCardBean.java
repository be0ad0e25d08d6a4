/*
 * Data for an immersive audio header card: banner URL, title, subtitle and two font colors, plus a
 * fixed fast-app-only flag.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;

public class ImmersiveHeadAudioCardBean extends NormalCardBean {

    private String bannerUrl_;
    private String fontcolor_;
    private String subTitle_;
    private String title_;
    private String titlefontcolor_;

    public String getBannerUrl() {
        return bannerUrl_;
    }

    /**
     * getFontColor and getTitleFontColor read separate fields, so the body and title colors are
     * set independently.
     */
    public String getFontColor() {
        return fontcolor_;
    }

    public String getSubTitle() {
        return subTitle_;
    }

    public String getTitle() {
        return title_;
    }

    public String getTitleFontColor() {
        return titlefontcolor_;
    }

    /**
     * Defers to the superclass together with hashCode, so the fields here never change equality.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl_ = bannerUrl;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public void setFontColor(String fontColor) {
        this.fontcolor_ = fontColor;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle_ = subTitle;
    }

    public void setTitle(String title) {
        this.title_ = title;
    }

    public void setTitleFontColor(String titleFontColor) {
        this.titlefontcolor_ = titleFontColor;
    }

    /**
     * Always true, independent of any field.
     */
    public boolean isFastAppOnly() {
        return true;
    }
}
