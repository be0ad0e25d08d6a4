/*
 * Data for an immersive video header card: title, subtitle, video URL and id, banner URL, picture
 * color, resolution, a log id and source, a style type and a video tag. Accessors store values
 * unchecked, isFastAppOnly is fixed to true, and equality defers to the superclass.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;

public class ImmersiveHeadVideoCardBean extends NormalCardBean {
    private static final long serialVersionUID = 9027568018637312535L;

    private String subTitle_;
    private String title_;
    private String videoUrl_;
    private String picColor_;
    private String bannerUrl_;
    private String logId_;
    private String logSource_;
    private String videoId_;
    /**
     * Both int fields default to 0 when their setters are never called, and neither is
     * range-checked.
     */
    private int styleType_;
    private int videoTag_;
    private String resolution_;

    /**
     * Public with no accessors, so it is read and written directly.
     */
    public String sp_;

    public void setStyleType(int styleType) {
        this.styleType_ = styleType;
    }

    /**
     * 视频类型
     */
    public void setVideoTag(int videoTag) {
        this.videoTag_ = videoTag;
    }

    /**
     * Always true, regardless of the fields.
     */
    public boolean isFastAppOnly() {
        return true;
    }

    public String getBannerUrl() {
        return bannerUrl_;
    }

    public String getLogId() {
        return logId_;
    }

    /**
     * Exposes logSource_ under the VideoLogSource accessor names.
     */
    public String getVideoLogSource() {
        return logSource_;
    }

    public String getPicColor() {
        return picColor_;
    }

    public String getResolution() {
        return resolution_;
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

    public int getVideoTag() {
        return videoTag_;
    }

    public String getVideoUrl() {
        return videoUrl_;
    }

    /**
     * Paired with the hashCode override below, so both come from the superclass and none of this
     * class's fields affect them.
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

    public void setLogId(String logId) {
        this.logId_ = logId;
    }

    public void setVideoLogSource(String logSource) {
        this.logSource_ = logSource;
    }

    public void setPicColor(String picColor) {
        this.picColor_ = picColor;
    }

    public void setResolution(String resolution) {
        this.resolution_ = resolution;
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
