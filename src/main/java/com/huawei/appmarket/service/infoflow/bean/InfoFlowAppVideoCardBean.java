/*
 * Data for an info-flow card that shows either an app video or, when there is no video URL, a
 * banner image, plus a title, an optional tag image and a description. InfoFlowAppVideoCard reads
 * these fields when binding, and the tag image URL comes from the base bean's label list rather
 * than from a field of its own.
 */
package com.huawei.appmarket.service.infoflow.bean;

import com.huawei.appmarket.service.infoflow.cards.bean.BaseInfoFlowCardBean;

import java.util.List;

public class InfoFlowAppVideoCardBean extends BaseInfoFlowCardBean {
    private String backgroundImg_;
    private String bannerUrl_;
    /**
     * The card only tests this against zero: a nonzero value shows the tag image from
     * getTagImageUrl, and zero hides it.
     */
    private int imgTag_;
    private String logId_;
    private String logSource_;
    /**
     * Public with no accessor; the card reads it directly and passes it to
     * VideoUtil.getSpId.
     */
    public String sp_;
    private int state_;
    private String title_;
    private String videoId_;
    private int videoTag_;
    /**
     * Decides the card's layout: null or empty shows the banner image, and any other value binds
     * the video player.
     */
    private String videoUrl_;
    /**
     * Starts as an empty string rather than null, so a reply without a description still reads as
     * non-null unless setDescription(null) is called.
     */
    private String description_ = "";

    public String getBackgroundImg() {
        return this.backgroundImg_;
    }

    public String getBannerUrl() {
        return this.bannerUrl_;
    }

    public String getDescription() {
        return this.description_;
    }

    public int getImgTag() {
        return this.imgTag_;
    }

    public String getLogId() {
        return this.logId_;
    }

    public String getLogSource() {
        return this.logSource_;
    }

    public int getState() {
        return this.state_;
    }

    public String getTitle() {
        return this.title_;
    }

    public String getVideoId() {
        return this.videoId_;
    }

    public int getVideoTag() {
        return this.videoTag_;
    }

    /**
     * URL of the tag image shown before the title: the card's first label, or null without one.
     */
    public String getTagImageUrl() {
        List<String> labels = getLabelUrl_();
        return labels == null || labels.isEmpty() ? null : labels.get(0);
    }

    public String getVideoUrl() {
        return this.videoUrl_;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg_ = backgroundImg;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl_ = bannerUrl;
    }

    public void setDescription(String description) {
        this.description_ = description;
    }

    public void setLogId(String logId) {
        this.logId_ = logId;
    }

    public void setLogSource(String logSource) {
        this.logSource_ = logSource;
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

    public void setImgTag(int imgTag) {
        this.imgTag_ = imgTag;
    }

    public void setState(int state) {
        this.state_ = state;
    }

    public void setVideoTag(int videoTag) {
        this.videoTag_ = videoTag;
    }
}
