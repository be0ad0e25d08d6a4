/*
 * Holds what a card needs to show and play one video: the play and cover URLs, the ids that place
 * it on a page, the related app and logging ids, and whether it starts on its own. Instances are
 * made only through Builder, where callers chain setters and then call build, which copies every
 * value into a new object. The outer class has getters but no setters, so a built object keeps the
 * values it had at build time.
 */
package com.huawei.appmarket.support.video.control;

public class CardVideoBaseInfo {
    /**
     * A videoId equal to this string is what isVideoIdFromH5 reports as true.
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
        // Calling equals on the constant means a null videoId simply gives false; for example, a
        // Builder given setVideoId("videoid_from_h5") yields true here.
        return VIDEO_ID_FROM_H5.equals(this.videoId);
    }

    /**
     * The constructor is private, so only Builder.build creates instances; each of the fifteen
     * fields is copied once, so later setter calls on the same Builder don't reach objects already
     * built.
     */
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

    /**
     * Every field starts as null and autoPlay as false, so any setter left uncalled leaves its
     * getter returning that default.
     */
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
         * build can be called more than once, and each call gives a separate object holding the
         * Builder's current values.
         */
        public CardVideoBaseInfo build() {
            return new CardVideoBaseInfo(this);
        }

        /**
         * Each setter stores its value without checking it and returns this, so calls chain, for
         * example new Builder().setVideoId(id).setAutoPlay(true).build().
         */
        public Builder setVideoName(String videoName) {
            this.videoName = videoName;
            return this;
        }

        public Builder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder setContentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setColumnId(String columnId) {
            this.columnId = columnId;
            return this;
        }

        public Builder setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
            return this;
        }

        public Builder setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setLogId(String logId) {
            this.logId = logId;
            return this;
        }

        public Builder setLogSource(String logSource) {
            this.logSource = logSource;
            return this;
        }

        public Builder setSpId(String spId) {
            this.spId = spId;
            return this;
        }
    }
}
