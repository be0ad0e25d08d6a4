/*
 * String constants for the ad-free live-window config key, the ad-free right name, and the start,
 * success and closed ad-show stages.
 */
package com.huawei.quickgame.quickmodule.api.module.ad;

public class AdConstants {
    public static final String AD_FREE_LIVEWINDOW_CONFIG = "game.mge.adfree.livewindow.config";

    public static final String AD_FREE_RIGHT = "adFreeRight";

    public interface ShowAdType {
        String SHOW_AD_START = "0";
        String SHOW_AD_SUCCESS = "1";
        String SHOW_AD_CLOSED = "2";
    }
}
