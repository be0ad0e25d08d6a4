/*
 * Holds settings shared by the whole video module: cache file and size, user id, an only-agree-one
 * flag, a portrait lock flag, a Wi-Fi/WLAN string and a global volume control flag. Instances come
 * only from the nested Builder, since the constructor is private. The user id and three flags can
 * still be changed after build through setters, while the cache file, cache size and Wi-Fi string
 * are fixed once built.
 */
package com.huawei.appgallery.videokit.api;

public class VideoEntireConfig {
    private String cacheFile;
    /**
     * Zero when the builder never set it; no range is checked here or in the builder.
     */
    private long cacheSize;
    private String userId;
    private boolean isOnlyAgreeOne;
    private boolean isLockActivityPortrait;
    private String wifiWLanStr;
    private boolean isGlobalVolumeControl;

    public String getCacheFile() {
        return cacheFile;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public String getUserId() {
        return userId;
    }

    public String getWifiWLanStr() {
        return wifiWLanStr;
    }

    public boolean isGlobalVolumeControl() {
        return isGlobalVolumeControl;
    }

    public boolean isLockActivityPortrait() {
        return isLockActivityPortrait;
    }

    public boolean isOnlyAgreeOne() {
        return isOnlyAgreeOne;
    }

    public void setGlobalVolumeControl(boolean globalVolumeControl) {
        isGlobalVolumeControl = globalVolumeControl;
    }

    public void setLockActivityPortrait(boolean lockActivityPortrait) {
        isLockActivityPortrait = lockActivityPortrait;
    }

    public void setOnlyAgreeOne(boolean onlyAgreeOne) {
        isOnlyAgreeOne = onlyAgreeOne;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Copies each builder field, so later builder changes leave this object untouched.
     */
    private VideoEntireConfig(Builder builder) {
        this.wifiWLanStr = builder.wifiWLanStr;
        this.cacheFile = builder.cacheFile;
        this.isOnlyAgreeOne = builder.isOnlyAgreeOne;
        this.cacheSize = builder.cacheSize;
        this.userId = builder.userId;
        this.isLockActivityPortrait = builder.isLockActivityPortrait;
        this.isGlobalVolumeControl = builder.isGlobalVolumeControl;
    }

    /**
     * Chained setters each return this builder; unset strings stay null, flags false and the cache
     * size zero.
     */
    public static final class Builder {
        private String cacheFile;
        private long cacheSize;
        private String userId;
        private boolean isOnlyAgreeOne;
        private boolean isLockActivityPortrait;
        private String wifiWLanStr;
        private boolean isGlobalVolumeControl;

        /**
         * Returns a new config on each call.
         */
        public VideoEntireConfig build() {
            return new VideoEntireConfig(this);
        }

        public Builder setCacheFile(String cacheFile) {
            this.cacheFile = cacheFile;
            return this;
        }

        public Builder setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder setGlobalVolumeControl(boolean globalVolumeControl) {
            isGlobalVolumeControl = globalVolumeControl;
            return this;
        }

        public Builder setLockActivityPortrait(boolean lockActivityPortrait) {
            isLockActivityPortrait = lockActivityPortrait;
            return this;
        }

        public Builder setOnlyAgreeOne(boolean onlyAgreeOne) {
            isOnlyAgreeOne = onlyAgreeOne;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setWifiWLanStr(String wifiWLanStr) {
            this.wifiWLanStr = wifiWLanStr;
            return this;
        }
    }
}
