/*
 * Carries what is needed to describe one video: media id and URL, poster URL, name, play
 * parameter, app id and access token, resolution, playback flags, a subtitle view and fields used
 * for reporting. Values are set on the nested Builder and copied field by field into a new
 * instance, so the built object does not change when the builder is later modified. After
 * construction only the subtitle view can be replaced; every other field can only be read through
 * its getter. Strings that are never set stay null and flags stay false.
 */
package com.huawei.appgallery.videokit.api;

import android.view.View;

/**
 * 视频相关信息
 */
public class VideoBaseInfo {
    private boolean enableFullScreenAnim;
    private String accessToken;
    private String appId;
    private String resolution;
    private String mediaId;
    private String mediaUrl;
    private String name;
    private String playParam;
    private String postUrl;

    //是否需要缓存
    private boolean isNeedCache;

    private boolean isOnLive;

    private boolean isSaveLocal;

    private boolean isOnlyFullScreen;

    private boolean isInitLandscape;

    //字幕view
    private View subtitleView;

    private boolean unSupportHidePlay;

    //是否无法播放
    private boolean isCannotPlay = false;

    // 上报用信息
    private String appName;
    /**
     * Like the other reporting fields, this is filled only from the builder and has no setter on
     * the built object.
     */
    private String logId;
    private String logSource;
    private String spId;
    private boolean reportFiltered;

    public String getAccessToken() {
        return accessToken;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getLogId() {
        return logId;
    }

    public String getLogSource() {
        return logSource;
    }

    public String getSpId() {
        return spId;
    }

    /**
     * When true, the click and play reports for this video are not sent.
     */
    public boolean isReportFiltered() {
        return reportFiltered;
    }

    /**
     * Returns the flag passed to Builder.setIsCannotPlay, or false when it was never set.
     */
    public boolean getIsCannotPlay() {
        return isCannotPlay;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getName() {
        return name;
    }

    public String getPlayParam() {
        return playParam;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public String getResolution() {
        return resolution;
    }

    /**
     * Null when no subtitle view was given; this is the same View reference that was passed in,
     * not a copy.
     */
    public View getSubtitleView() {
        return subtitleView;
    }

    public boolean isEnableFullScreenAnim() {
        return enableFullScreenAnim;
    }

    public boolean isInitLandscape() {
        return isInitLandscape;
    }

    public boolean isNeedCache() {
        return isNeedCache;
    }

    public boolean isOnLive() {
        return isOnLive;
    }

    public boolean isOnlyFullScreen() {
        return isOnlyFullScreen;
    }

    public boolean isSaveLocal() {
        return isSaveLocal;
    }

    public boolean isUnSupportHidePlay() {
        return unSupportHidePlay;
    }

    /**
     * The only setter on a built object, so a subtitle view can be attached or swapped after
     * build; passing null clears it.
     */
    public void setSubtitleView(View subtitleView) {
        this.subtitleView = subtitleView;
    }

    /**
     * Copies every builder field once, so later builder changes do not reach this instance, though
     * the subtitle View object itself is shared with the builder. Because it is public, a Builder
     * can also be passed here directly instead of calling build.
     */
    public VideoBaseInfo(Builder builder) {
        this.mediaId = builder.mediaId;
        this.mediaUrl = builder.mediaUrl;
        this.postUrl = builder.postUrl;
        this.name = builder.name;
        this.isNeedCache = builder.isNeedCache;
        this.isOnLive = builder.isOnLive;
        this.isSaveLocal = builder.isSaveLocal;
        this.isOnlyFullScreen = builder.isOnlyFullScreen;
        this.isInitLandscape = builder.isInitLandscape;
        this.enableFullScreenAnim = builder.enableFullScreenAnim;
        this.subtitleView = builder.subtitleView;
        this.unSupportHidePlay = builder.unSupportHidePlay;
        this.isCannotPlay = builder.isCannotPlay;
        this.playParam = builder.playParam;
        this.appId = builder.appId;
        this.accessToken = builder.accessToken;
        this.resolution = builder.resolution;
        this.appName = builder.appName;
        this.logId = builder.logId;
        this.logSource = builder.logSource;
        this.spId = builder.spId;
        this.reportFiltered = builder.reportFiltered;
    }

    /**
     * Collects values through chained setters that each return this builder; they may be called in
     * any order and repeated, and the last value wins.
     */
    public static final class Builder {
        private String mediaId;
        private String mediaUrl;
        private String postUrl;
        private String name;
        private boolean isNeedCache = false;
        private boolean isOnLive = false;
        private boolean isSaveLocal;
        private boolean isOnlyFullScreen;
        private boolean enableFullScreenAnim = false;
        private boolean isInitLandscape;
        private View subtitleView;
        private boolean unSupportHidePlay;
        private boolean isCannotPlay = false;
        private String playParam;
        private String appId;
        private String accessToken;
        private String resolution;
        private String appName;
        private String logId;
        private String logSource;
        private String spId;
        private boolean reportFiltered;


        /**
         * Each call yields a new, separate VideoBaseInfo, so one builder can produce several
         * objects that differ only in fields changed between calls.
         */
        public VideoBaseInfo build() {
            return new VideoBaseInfo(this);
        }

        /**
         * No setter here or in build validates its input, so null or empty strings are stored as
         * given.
         */
        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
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

        public Builder setReportFiltered(boolean reportFiltered) {
            this.reportFiltered = reportFiltered;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setEnableFullScreenAnim(boolean enableFullScreenAnim) {
            this.enableFullScreenAnim = enableFullScreenAnim;
            return this;
        }

        public Builder setInitLandscape(boolean initLandscape) {
            isInitLandscape = initLandscape;
            return this;
        }

        /**
         * The argument becomes the value later returned by getIsCannotPlay.
         */
        public Builder setIsCannotPlay(boolean isAutoPlay) {
            this.isCannotPlay = isAutoPlay;
            return this;
        }

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setNeedCache(boolean needCache) {
            isNeedCache = needCache;
            return this;
        }

        public Builder setOnLive(boolean onLive) {
            isOnLive = onLive;
            return this;
        }

        public Builder setOnlyFullScreen(boolean onlyFullScreen) {
            isOnlyFullScreen = onlyFullScreen;
            return this;
        }

        public Builder setPlayParam(String playParam) {
            this.playParam = playParam;
            return this;
        }

        public Builder setPostUrl(String postUrl) {
            this.postUrl = postUrl;
            return this;
        }

        public Builder setResolution(String resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder setSaveLocal(boolean saveLocal) {
            isSaveLocal = saveLocal;
            return this;
        }

        /**
         * Stores the View reference itself; every object built afterwards holds that same View
         * until the builder is given another.
         */
        public Builder setSubtitleView(View subtitleView) {
            this.subtitleView = subtitleView;
            return this;
        }

        public Builder setUnSupportHidePlay(boolean unSupportHidePlay) {
            this.unSupportHidePlay = unSupportHidePlay;
            return this;
        }
    }
}
