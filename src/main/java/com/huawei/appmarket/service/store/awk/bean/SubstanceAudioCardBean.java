/*
 * Data for an audio content card: audio URL, title, content length, and a log id and source,
 * stored and returned unchanged by its accessors.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

public class SubstanceAudioCardBean extends BaseDistCardBean {

    private static final long serialVersionUID = 8268704901482609836L;

    private String audioUrl_;

    private String logId_;

    /**
     * Exposed as getAudioLogSource and setAudioLogSource rather than under its own name.
     */
    private String logSource_;

    private String title_;

    /**
     * Int that defaults to 0 until setContentLength runs; no unit or range is enforced here.
     */
    private int contentLength_;

    public String getAudioUrl() {
        return audioUrl_;
    }

    public int getContentLength() {
        return contentLength_;
    }

    public String getLogId() {
        return logId_;
    }

    public String getAudioLogSource() {
        return logSource_;
    }

    public String getTitle() {
        return title_;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl_ = audioUrl;
    }

    public void setLogId(String logId) {
        this.logId_ = logId;
    }

    public void setAudioLogSource(String logSource) {
        this.logSource_ = logSource;
    }

    public void setTitle(String title) {
        this.title_ = title;
    }

    public void setContentLength(int contentLength) {
        this.contentLength_ = contentLength;
    }

}
