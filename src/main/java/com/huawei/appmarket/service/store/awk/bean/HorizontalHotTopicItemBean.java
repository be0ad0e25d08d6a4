/*
 * Data for one hot topic item in a horizontal card: title, subtitle, image and video URLs, a video
 * id, and a log id and source, all stored through unchecked accessors.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;

public class HorizontalHotTopicItemBean extends NormalCardBean {

    private static final long serialVersionUID = -7857103206706314336L;

    private String title_;

    private String subTitle_;

    private String imgUrl_;

    private String videoUrl_;

    private String logId_;

    private String logSource_;

    private String videoId_;

    /**
     * Public with no accessors, so it is read and written directly.
     */
    public String sp_;

    public String getImgUrl() {
        return imgUrl_;
    }

    public String getLogId() {
        return logId_;
    }

    /**
     * The log source is exposed under the TopicLogSource accessor names rather than the field's
     * name.
     */
    public String getTopicLogSource() {
        return logSource_;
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

    /**
     * Equality and hashCode both defer to the superclass, so none of this class's fields affect
     * them and the two stay consistent.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl_ = imgUrl;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public void setLogId(String logId) {
        this.logId_ = logId;
    }

    public void setTopicLogSource(String logSource) {
        this.logSource_ = logSource;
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
