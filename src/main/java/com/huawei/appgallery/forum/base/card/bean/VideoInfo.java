/*
 * Holds the data for one video: its URL, id, duration, banner image, app name, log source, log id
 * and sp id. Every field is private and has a plain getter and setter.
 */
package com.huawei.appgallery.forum.base.card.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.io.Serializable;

public class VideoInfo extends JsonBean implements Serializable {

    private static final long serialVersionUID = -830013919016471953L;

    private static final String TAG = "VideoInfo";

    /**
     * 播放地址
     */
    private String videoUrl_;
    /**
     * 视频id
     */
    private String videoId_;
    /**
     * 时长
     */
    private long duration_;
    /**
     * 图片
     */
    private String bannerUrl_;
    /**
     * 应用名称
     */
    private String appName_;
    /**
     * 视频来源
     */
    private String logSource_;
    /**
     * 日志id
     */
    private String logId_;

    /**
     * sp Id
     */
    private String spId_;

    /**
     * Every accessor stores or returns its field exactly as it is, with no checks or defaults. A
     * null string or a zero duration passes through unchanged.
     */
    public String getVideoUrl_() {
        return videoUrl_;
    }

    public void setVideoUrl_(String videoUrl_) {
        this.videoUrl_ = videoUrl_;
    }

    public String getVideoId_() {
        return videoId_;
    }

    public void setVideoId_(String videoId_) {
        this.videoId_ = videoId_;
    }

    public long getDuration_() {
        return duration_;
    }

    public void setDuration_(long duration_) {
        this.duration_ = duration_;
    }

    public String getBannerUrl_() {
        return bannerUrl_;
    }

    public void setBannerUrl_(String bannerUrl_) {
        this.bannerUrl_ = bannerUrl_;
    }

    public String getAppName_() {
        return appName_;
    }

    public void setAppName_(String appName_) {
        this.appName_ = appName_;
    }

    public String getLogSource_() {
        return logSource_;
    }

    public void setLogSource_(String logSource_) {
        this.logSource_ = logSource_;
    }

    public String getLogId_() {
        return logId_;
    }

    public void setLogId_(String logId_) {
        this.logId_ = logId_;
    }

    public String getSpId_() {
        return spId_;
    }

    public void setSpId_(String spId_) {
        this.spId_ = spId_;
    }
}
