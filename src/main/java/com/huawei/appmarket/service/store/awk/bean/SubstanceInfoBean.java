/*
 * Data for a content info card: banner URL, content, picture color, title, subtitle, video id and
 * URL, and an int style type. All accessors store and return values unchanged, so nulls and any
 * style value pass through, and no field is derived from another.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;

public class SubstanceInfoBean extends NormalCardBean {
    private String bannerUrl_;
    private String content_;
    private String picColor_;
    /**
     * Defaults to 0 until setStyleType runs; this is the only non-string field.
     */
    private int styleType_;
    private String subTitle_;
    private String title_;
    /**
     * The video id and URL are kept as separate strings and are not checked against each other
     * here.
     */
    private String videoId_;
    private String videoUrl_;

    public void setStyleType(int styleType) {
        this.styleType_ = styleType;
    }

    public String getBannerUrl() {
        return bannerUrl_;
    }

    public String getContent() {
        return content_;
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

    public String getVideoId() {
        return videoId_;
    }

    public String getVideoUrl() {
        return videoUrl_;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl_ = bannerUrl;
    }

    public void setContent(String content) {
        this.content_ = content;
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

    public void setVideoId(String videoId) {
        this.videoId_ = videoId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl_ = videoUrl;
    }
}
