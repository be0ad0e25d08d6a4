/*
 * Carries per-video options (URLs, texts, playback flags, a host view and logging ids) from a
 * caller to the video view, copied once from a VideoParamsBuilder. The builder collects values
 * through chained setters, and build() hands itself to the public constructor, which reads every
 * builder field. Fields the builder has no setter for, such as loop, mute, fullScreen, view,
 * enabled, hasCover, tag, category and source, keep the builder's defaults of false or null.
 */
package com.huawei.appgallery.videokit.api;

import android.view.View;

/**
 * parameters to configure available instance of video view
 */
public class VideoParams {

    /**
     * The explicit false matches the Java default, and the constructor overwrites it with the
     * builder's value anyway.
     */
    private boolean hasCover = false;
    private boolean showProgress;
    private boolean showControls;
    private boolean autoPlay;
    private boolean loop;
    private String title;
    private String subtitle;
    private boolean enabled;
    private String category;
    private String tag;
    private String videoUrl;
    private String coverUrl;
    private String source;
    private View view;
    private boolean mute;
    private String logId;


    /**
     * Because the constructor is public, passing a builder here gives the same result as build().
     * Values are copied, so changing the builder afterwards does not affect this instance.
     */
    public VideoParams(VideoParamsBuilder builder) {
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.videoUrl = builder.videoUrl;
        this.coverUrl = builder.coverUrl;
        this.autoPlay = builder.autoPlay;
        this.loop = builder.loop;
        this.mute = builder.mute;
        this.fullScreen = builder.fullScreen;
        this.showControls = builder.showControls;
        this.showProgress = builder.showProgress;
        this.view = builder.view;
        this.enabled = builder.enabled;
        this.hasCover = builder.hasCover;
        this.tag = builder.tag;
        this.category = builder.category;
        this.source = builder.source;
        this.logId = builder.logId;
    }

    public String getLogId() {
        return logId;
    }

    public String getSource() {
        return source;
    }

    public String getCategory() {
        return category;
    }

    public boolean hasCover() {
        return hasCover;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getVideoUrl() {
        return coverUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getCoverUrl() {
        return videoUrl;
    }

    public View getView() {
        return view;
    }

    private boolean fullScreen;

    public boolean isShowProgress() {
        return showProgress;
    }

    public boolean isShowControls() {
        return showControls;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isLoop() {
        return loop;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isEnabled () {
        return enabled;
    }

    /**
     * Booleans start false and every String starts null, so new
     * VideoParamsBuilder().setTitle(t).build() yields params with title t, null URLs and autoPlay,
     * showControls and showProgress all false.
     */
    public static final class VideoParamsBuilder {
        private boolean autoPlay = false;
        private boolean showProgress = false;
        private boolean showControls;
        private String title;
        private String subtitle;
        private boolean loop = false;
        private String videoUrl;
        private String coverUrl;
        private boolean mute;
        private boolean fullScreen;
        private View view;
        private boolean enabled;

        private boolean hasCover = false;

        private String tag;
        private String category;
        private String source;
        private String logId;

        public VideoParamsBuilder() {
        }

        /**
         * Each call makes a new VideoParams from the builder's current values, so one builder can
         * produce several instances that differ by the setter calls made between builds.
         */
        public VideoParams build() {
            return new VideoParams(this);
        }

        public VideoParamsBuilder setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        public VideoParamsBuilder setShowControls(boolean showControls) {
            this.showControls = showControls;
            return this;
        }

        public VideoParamsBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public VideoParamsBuilder setSubtitle(String subTitle) {
            this.subtitle = subTitle;
            return this;
        }

        /**
         * Without this call autoPlay stays false.
         */
        public VideoParamsBuilder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public VideoParamsBuilder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        /**
         * The banner (poster) image shown before playback; VideoParams exposes it through
         * getCoverUrl.
         */
        public VideoParamsBuilder setBannerUrl(String bannerUrl) {
            this.coverUrl = bannerUrl;
            return this;
        }

        public VideoParamsBuilder setLogId(String logId) {
            this.logId = logId;
            return this;
        }

    }
}
