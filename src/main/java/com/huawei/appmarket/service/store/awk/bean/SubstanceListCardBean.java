package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Substance (material) list item: a title, description and picture, with optional video info.
 * Setters store values without checks, and strings are null until set.
 */
public class SubstanceListCardBean extends NormalCardBean {

    private static final long serialVersionUID = -2714533436712893375L;

    /**
     * Content types this card shows; empty means every type is shown. Filled by initTypeList().
     */
    protected final List<Integer> typeList = new ArrayList<>();

    private String title_;

    private String description_;

    private String picUrl_;

    private int contentType_;

    private String videoId_;

    private String videoUrl_;

    private String videoPosterUrl_;

    private int videoTag_;

    private String logId_;

    private String logSource_;

    private String independentSubName_;

    /**
     * Public field, read and written directly with no accessor.
     */
    public String sp_;

    /**
     * Fills typeList with the content types this card shows. The base card shows every type.
     */
    public void initTypeList() {
        this.typeList.clear();
    }

    /**
     * Returns true when the content type is not one this card shows.
     */
    public boolean filterStyleType() {
        initTypeList();
        return !this.typeList.isEmpty() && !this.typeList.contains(Integer.valueOf(this.contentType_));
    }

    @Override
    public boolean filter(int flag) {
        return filterStyleType() || super.filter(flag);
    }

    public String getTitle() {
        return title_;
    }

    public String getDescription() {
        return description_;
    }

    public String getPicUrl() {
        return picUrl_;
    }

    public int getContentType() {
        return contentType_;
    }

    public String getVideoId_() {
        return videoId_;
    }

    public String getVideoUrl_() {
        return videoUrl_;
    }

    public String getVideoPosterUrl_() {
        return videoPosterUrl_;
    }

    public int getVideoTag_() {
        return videoTag_;
    }

    public String getLogId_() {
        return logId_;
    }

    public String getLogSource_() {
        return logSource_;
    }

    public String getIndependentSubName() {
        return independentSubName_;
    }

    public void setTitle_(String title) {
        this.title_ = title;
    }

    public void setVideoId_(String videoId) {
        this.videoId_ = videoId;
    }

    public void setVideoUrl_(String videoUrl) {
        this.videoUrl_ = videoUrl;
    }

    public void setVideoPosterUrl_(String videoPosterUrl) {
        this.videoPosterUrl_ = videoPosterUrl;
    }

    public void setVideoTag_(int videoTag) {
        this.videoTag_ = videoTag;
    }

    public void setLogId_(String logId) {
        this.logId_ = logId;
    }

    public void setLogSource_(String logSource) {
        this.logSource_ = logSource;
    }
}
