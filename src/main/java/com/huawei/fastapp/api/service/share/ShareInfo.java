/*
 * Plain mutable holder for one share request's type, title, summary, target URL, image path and
 * media URL, with a getter and setter for each and no checks on any value.
 */
package com.huawei.fastapp.api.service.share;

/**
 * ShareInfo
 */
public class ShareInfo {
    /**
     * A primitive int, so unlike the Integer shareType read in ServiceShareModule it cannot
     * represent an absent value.
     */
    private int shareType;

    private String title;

    private String summary;

    private String targetUrl;

    private String imagePath;

    private String mediaUrl;

    /**
     * ShareInfo
     *
     * @param shareType shareType
     * @param title title
     * @param summary summary
     * @param targetUrl targetUrl
     * @param imagePath imagePath
     * @param mediaUrl mediaUrl
     */
    public ShareInfo(int shareType, String title, String summary, String targetUrl, String imagePath, String mediaUrl) {
        // Arguments are stored as given; null strings are accepted and returned unchanged by the
        // getters.
        this.shareType = shareType;
        this.title = title;
        this.summary = summary;
        this.targetUrl = targetUrl;
        this.imagePath = imagePath;
        this.mediaUrl = mediaUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public int getShareType() {
        return shareType;
    }

    public String getSummary() {
        return summary;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
