/*
 * Holds the default playback settings for the video kit, assembled through the nested builder and
 * read through PlayerConfigHolder and ExoVideoCacheManager. A config can only be made by build(),
 * which passes the builder to the private constructor, and only pauseOnExit can change afterwards.
 */
package com.huawei.appgallery.videokit.api;

/**
 * configuration used to set video default configuration
 */
public class PlayerConfig {

    private long durationMs;
    private String title;
    private boolean loop;
    private boolean mute;
    private boolean pauseOnExit;
    private String tag;

    private String url;
    /**
     * Copies each builder field once, so later setter calls on the builder do not reach a config
     * that is already built.
     */
    private PlayerConfig(PlayerConfigBuilder builder) {
        this.url = builder.url;
        this.title = builder.title;
        this.loop = builder.loop;
        this.durationMs = builder.durationMs;
        this.tag = builder.tag;
        this.pauseOnExit = builder.pauseOnExit;
        this.mute = builder.mute;
    }

    public String getTitle() {
        return title;
    }

    /**
     * maximum cache size handed to the cache evictor
     */
    public long getDuration() {
        return durationMs;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isPauseOnExit() {
        return pauseOnExit;
    }

    public boolean isLoop () {
        return loop;
    }

    /**
     * The only mutator; PlayerConfigHolder.setPauseOnExit routes here, so the change is seen by
     * every reader of the shared config.
     */
    public void setPauseOnExit(boolean pauseOnExit) {
        this.pauseOnExit = pauseOnExit;
    }

    /**
     * Tag, mute and pauseOnExit have no setter here, so every built config starts with null, false
     * and false for them; each setter returns this so calls chain, e.g. new
     * PlayerConfigBuilder().setUrl(u).setLoop(true).build().
     */
    public static final class PlayerConfigBuilder {

        private String tag;
        private long durationMs;
        private String title;
        private boolean loop;
        private boolean pauseOnExit;
        private String url;
        private boolean mute;

        public PlayerConfigBuilder() {

        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }

        public PlayerConfigBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PlayerConfigBuilder setDuration(long durationMs) {
            this.durationMs = durationMs;
            return this;
        }

        public PlayerConfigBuilder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public PlayerConfigBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

    }
}
