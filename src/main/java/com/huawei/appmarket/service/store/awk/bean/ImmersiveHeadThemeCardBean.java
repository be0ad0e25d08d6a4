/*
 * Data for an immersive theme header card: the same banner, content, title, subtitle, picture
 * color and two font color fields as the image header bean, but with no style type. Values are
 * stored and returned unchanged with no validation.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

public class ImmersiveHeadThemeCardBean extends BaseDistCardBean {

    /**
     * Every field stays null until its setter runs, and each getter returns it as is, including
     * null.
     */
    private String bannerUrl_;

    private String content_;

    private String fontcolor_;

    private String picColor_;

    private String subTitle_;

    private String title_;

    private String titlefontcolor_;

    public String getBannerUrl() {
        return bannerUrl_;
    }

    public String getContent() {
        return content_;
    }

    public String getFontColor() {
        return fontcolor_;
    }

    public String getPicColor() {
        return picColor_;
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

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl_ = bannerUrl;
    }

    public void setContent(String content) {
        this.content_ = content;
    }

    public void setFontColor(String fontColor) {
        this.fontcolor_ = fontColor;
    }

    public void setPicColor(String picColor) {
        this.picColor_ = picColor;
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
}
