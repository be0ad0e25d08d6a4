/*
 * Data for an info-flow card that opens a video: banner, title, video id and URL, log id and log
 * source, each with a getter and setter, plus a public sp_ field without either. Every field stays
 * null until set.
 */
package com.huawei.appmarket.service.infoflow.bean;

import com.huawei.appmarket.service.infoflow.cards.bean.BaseInfoFlowCardBean;

public class InfoFlowOpenVideoCardBean extends BaseInfoFlowCardBean {
    private String bannerUrl_;
    private String logId_;
    private String logSource_;
    /**
     * Public and without accessors, so it is read and written by direct field access.
     */
    public String sp_;
    private String title_;
    private String videoId_;
    private String videoUrl_;

    public String getBannerUrl() {
        return this.bannerUrl_;
    }

    public String getLogId() {
        return this.logId_;
    }

    public String getLogSource() {
        return this.logSource_;
    }

    public String getTitle() {
        return this.title_;
    }

    public String getVideoId() {
        return this.videoId_;
    }

    public String getVideoUrl() {
        return this.videoUrl_;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl_ = bannerUrl;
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
}
