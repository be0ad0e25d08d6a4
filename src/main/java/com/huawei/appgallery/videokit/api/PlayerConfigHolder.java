/*
 * Keeps one process-wide PlayerConfig that is set at most once, read through static accessors that
 * return null or false while nothing is set.
 */
package com.huawei.appgallery.videokit.api;

public class PlayerConfigHolder {

    private static volatile PlayerConfig config;

    public static PlayerConfig getConfig() {
        return config;
    }

    public static String getTag () {
        if (config != null) {
            return config.getTag();
        }
        return null;
    }

    public static boolean isMute() {
        if (config != null) {
            return config.isMute();
        }
        return false;
    }

    public static boolean isPauseOnExit () {
        if (config != null) {
            return config.isPauseOnExit();
        }
        return false;
    }

    public static boolean isLoop() {
        if (config != null) {
            return config.isLoop();
        }
        return false;
    }

    /**
     * Double-checked locking on the volatile field means the first call wins and later calls are
     * ignored, even with a different config; passing null installs a config built with builder
     * defaults.
     */
    public static void setConfig(PlayerConfig config) {
        if (PlayerConfigHolder.config == null) {
            synchronized (PlayerConfig.class) {
                if (PlayerConfigHolder.config == null) {
                    PlayerConfigHolder.config = config == null ? new PlayerConfig.PlayerConfigBuilder().build() : config;
                }
            }
        }
    }

    /**
     * Does nothing before setConfig has run; otherwise it mutates the shared instance.
     */
    public static void setPauseOnExit (boolean pauseOnExit) {
        if (config != null) {
            config.setPauseOnExit(pauseOnExit);
        }
    }
}
