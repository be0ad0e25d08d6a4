/*
 * Data bean for the pinned detail card: a detail id, a log source, horizontal and vertical images
 * in normal and full variants, an integer pinned type and an optional DetailVideoInfo. Every field
 * has a plain getter and setter with no validation or default, so unset strings and videoInfo_
 * stay null and pinnedType stays 0. DetailVideoInfo is a nested JsonBean that groups the video
 * poster, URL, duration, width-and-height text, log id and sp.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailpinnedcard;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;

public class DetailPinnedBean extends BaseCardBean {

    /**
     * Nested bean for the card's video; every field is a String, including duration_ and
     * videoWideAndHeight_, so callers receive them as text.
     */
    public static class DetailVideoInfo extends JsonBean {

        private String duration_;
        private String videoPoster_;
        private String videoUrl_;
        private String videoWideAndHeight_;
        private String logId_;
        private String sp_;

        public String getDuration_() {
            return duration_;
        }

        public String getLogId_() {
            return logId_;
        }

        public String getSp_() {
            return sp_;
        }

        public String getVideoPoster_() {
            return videoPoster_;
        }

        public String getVideoUrl_() {
            return videoUrl_;
        }

        public String getVideoWideAndHeight_() {
            return videoWideAndHeight_;
        }

        public void setDuration_(String duration_) {
            this.duration_ = duration_;
        }

        public void setLogId_(String logId_) {
            this.logId_ = logId_;
        }

        public void setSp_(String sp_) {
            this.sp_ = sp_;
        }

        public void setVideoPoster_(String videoPoster_) {
            this.videoPoster_ = videoPoster_;
        }

        public void setVideoUrl_(String videoUrl_) {
            this.videoUrl_ = videoUrl_;
        }

        public void setVideoWideAndHeight_(String videoWideAndHeight_) {
            this.videoWideAndHeight_ = videoWideAndHeight_;
        }
    }

    private String detailId_;
    private String horizonalFullImg_;
    private String horizonalImg_;
    private String logSource_;
    /**
     * Unlike the other fields, it is a primitive with no trailing underscore, so it reads as 0
     * when it was never set.
     */
    private int pinnedType;
    private String verticalFullImg_;
    private String verticalImg_;
    /**
     * Null unless it was set, so readers must check it before using its fields.
     */
    private DetailVideoInfo videoInfo_;
    /**
     * Overrides the base accessor, so any caller of getDetailId_ on this bean gets this class's
     * own detailId_ field.
     */
    @Override
    public String getDetailId_() {
        return detailId_;
    }

    public String getHorizonalFullImg_() {
        return horizonalFullImg_;
    }

    public String getHorizonalImg_() {
        return horizonalImg_;
    }

    public String getLogSource_() {
        return logSource_;
    }

    public int getPinnedType() {
        return pinnedType;
    }

    public String getVerticalFullImg_() {
        return verticalFullImg_;
    }

    public String getVerticalImg_() {
        return verticalImg_;
    }

    public DetailVideoInfo getVideoInfo_() {
        return videoInfo_;
    }

    @Override
    public void setDetailId_(String detailId_) {
        this.detailId_ = detailId_;
    }

    public void setHorizonalFullImg_(String horizonalFullImg_) {
        this.horizonalFullImg_ = horizonalFullImg_;
    }

    public void setHorizonalImg_(String horizonalImg_) {
        this.horizonalImg_ = horizonalImg_;
    }

    public void setLogSource_(String logSource_) {
        this.logSource_ = logSource_;
    }

    public void setPinnedType(int pinnedType) {
        this.pinnedType = pinnedType;
    }

    public void setVerticalFullImg_(String verticalFullImg_) {
        this.verticalFullImg_ = verticalFullImg_;
    }

    public void setVerticalImg_(String verticalImg_) {
        this.verticalImg_ = verticalImg_;
    }

    public void setVideoInfo_(DetailVideoInfo videoInfo_) {
        this.videoInfo_ = videoInfo_;
    }

}
