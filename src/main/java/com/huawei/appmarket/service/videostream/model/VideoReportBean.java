package com.huawei.appmarket.service.videostream.model;

import com.huawei.appgallery.jsonkit.api.JsonBean;

/**
 * Payload of a video-stream play report: the detail id and the video id, sent as JSON with the
 * operation report.
 */
public class VideoReportBean extends JsonBean {
    private String detailId_;
    private String videoId_;

    public String getDetailId_() {
        return detailId_;
    }

    public void setDetailId_(String detailId_) {
        this.detailId_ = detailId_;
    }

    public String getVideoId_() {
        return videoId_;
    }

    public void setVideoId_(String videoId_) {
        this.videoId_ = videoId_;
    }
}
