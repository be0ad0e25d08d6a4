/*
 * Data for an immersive image header card: banner URL, content, title and subtitle, a picture
 * color, body and title font colors, and an int style type. Every accessor stores or returns its
 * field unchanged, so nulls and any style value pass through.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

public class ImmersiveHeadImgCardBean extends BaseDistCardBean {

    private static final long serialVersionUID = -2632456400114211521L;

    private String bannerUrl_;

    private String content_;

    private String fontcolor_;

    private String picColor_;

    /**
     * Plain int that defaults to 0 when setStyleType is never called; no range is enforced here.
     */
    private int styleType_;

    private String subTitle_;

    private String title_;

    private String titlefontcolor_;

    public String getBannerUrl() {
        return bannerUrl_;
    }

    public String getContent() {
        return content_;
    }

    /**
     * Body text color, kept apart from titlefontcolor_, which getTitleFontColor returns.
     */
    public String getFontColor() {
        return fontcolor_;
    }

    public String getPicColor() {
        return picColor_;
    }

    public int getStyleType() {
        return styleType_;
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

    public void setStyleType(int styleType) {
        this.styleType_ = styleType;
    }
}
