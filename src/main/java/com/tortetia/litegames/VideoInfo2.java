/*
 * Video description built through the nested Builder: each setter stores one field and returns the
 * builder for chaining, and build copies the fields into a new VideoInfo2 that offers getters
 * only.
 */
package com.tortetia.litegames;

public class VideoInfo2 {
    private boolean enabled = false;
    private String coverUrl;
    private String tag;
    private String duration;
    private String description;
    private String videoId;
    private String title;
    private String url;
    private String subtitle;
    private String thumbnail;

    /**
     * Fields are copied, so setter calls on the builder after build do not change objects already
     * built.
     */
    private VideoInfo2(Builder builder) {
        videoId = builder.videoId;
        title = builder.title;
        url = builder.url;
        coverUrl = builder.coverUrl;
        subtitle = builder.subtitle;
        tag = builder.tag;
        duration = builder.duration;
        description = builder.description;
        thumbnail = builder.thumbnail;
        enabled = builder.enabled;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getDuration() {
        return duration;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * True only when videoId is exactly "videoid_from_h5"; a null videoId gives false.
     */
    public boolean isH5Video() {
        return "videoid_from_h5".equals(videoId);
    }

    /**
     * 构造者实现方式
     */
    public static final class Builder {
        private boolean enabled = false;
        private String coverUrl;
        private String tag;
        private String duration;
        private String description;
        private String videoId;
        private String title;
        private String url;
        private String subtitle;
        private String thumbnail;

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setDuration(String duration) {
            this.duration = duration;
            return this;
        }

        public Builder setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current state, so one builder can
         * produce several instances.
         */
        public VideoInfo2 build() {
            return new VideoInfo2(this);
        }
    }
}
