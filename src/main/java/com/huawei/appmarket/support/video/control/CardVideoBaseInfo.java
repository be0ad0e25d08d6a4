package com.huawei.appmarket.support.video.control;

/**
 * Built only through Builder and has no setters, so fields never change after build.
 */
public class CardVideoBaseInfo {
    /**
     * Marker videoId: when videoId equals this value, isVideoIdFromH5 is true.
     */
    public static final String VIDEO_ID_FROM_H5 = "videoid_from_h5";

    private boolean autoPlay = false;
    private String columnId;
    private String contentId;
    private String coverUrl;
    private String eventId;
    private String pageId;
    private String playUrl;
    private String sourceId;
    private String videoId;
    private String videoName;
    private String appId;
    private String appName;
    private String logId;
    private String logSource;
    private String spId;

    public String getAppId() {
        return this.appId;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getLogId() {
        return this.logId;
    }

    public String getLogSource() {
        return this.logSource;
    }

    public String getSpId() {
        return this.spId;
    }

    public String getPageId() {
        return this.pageId;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public String getVideoName() {
        return this.videoName;
    }

    public String getContentId() {
        return this.contentId;
    }

    public String getEventId() {
        return this.eventId;
    }

    public boolean isAutoPlay() {
        return this.autoPlay;
    }

    public String getColumnId() {
        return this.columnId;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public String getPlayUrl() {
        return this.playUrl;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public boolean isVideoIdFromH5() {
        // The constant is on the left, so a null videoId gives false instead of throwing.
        return VIDEO_ID_FROM_H5.equals(this.videoId);
    }

    private CardVideoBaseInfo(Builder builder) {
        this.videoId = builder.videoId;
        this.coverUrl = builder.coverUrl;
        this.playUrl = builder.playUrl;
        this.videoName = builder.videoName;
        this.columnId = builder.columnId;
        this.pageId = builder.pageId;
        this.contentId = builder.contentId;
        this.eventId = builder.eventId;
        this.sourceId = builder.sourceId;
        this.autoPlay = builder.autoPlay;
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.logId = builder.logId;
        this.logSource = builder.logSource;
        this.spId = builder.spId;
    }

    public static final class Builder {
        private boolean autoPlay = false;
        private String columnId;
        private String contentId;
        private String coverUrl;
        private String eventId;
        private String pageId;
        private String playUrl;
        private String sourceId;
        private String videoId;
        private String videoName;
        private String appId;
        private String appName;
        private String logId;
        private String logSource;
        private String spId;

        /**
         * Nothing is checked: unset fields stay null and autoPlay stays false. Each build copies
         * the current values, so later setter calls do not change instances already built.
         */
        public CardVideoBaseInfo build() {
            return new CardVideoBaseInfo(this);
        }

        public Builder setVideoName(String str) {
            this.videoName = str;
            return this;
        }

        public Builder setSourceId(String str) {
            this.sourceId = str;
            return this;
        }

        public Builder setAutoPlay(boolean z) {
            this.autoPlay = z;
            return this;
        }

        public Builder setPageId(String str) {
            this.pageId = str;
            return this;
        }

        public Builder setContentId(String str) {
            this.contentId = str;
            return this;
        }

        public Builder setEventId(String str) {
            this.eventId = str;
            return this;
        }

        public Builder setColumnId(String str) {
            this.columnId = str;
            return this;
        }

        public Builder setVideoId(String str) {
            this.videoId = str;
            return this;
        }

        public Builder setPlayUrl(String str) {
            this.playUrl = str;
            return this;
        }

        public Builder setCoverUrl(String str) {
            this.coverUrl = str;
            return this;
        }

        public Builder setAppId(String str) {
            this.appId = str;
            return this;
        }

        public Builder setAppName(String str) {
            this.appName = str;
            return this;
        }

        public Builder setLogId(String str) {
            this.logId = str;
            return this;
        }

        public Builder setLogSource(String str) {
            this.logSource = str;
            return this;
        }

        public Builder setSpId(String str) {
            this.spId = str;
            return this;
        }
    }
}
