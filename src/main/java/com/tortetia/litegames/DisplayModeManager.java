package com.tortetia.litegames;

import android.content.res.Configuration;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Tells the app's display mode from its current configuration.
 */
public final class DisplayModeManager {
    /**
     * Windows narrower than this (in dp) are compact, as on a phone held upright.
     */
    private static final int COMPACT_MAX_WIDTH_DP = 600;

    private static final DisplayModeManager INSTANCE = new DisplayModeManager();

    private DisplayModeManager() {
    }

    public static DisplayModeManager getInstance() {
        return INSTANCE;
    }

    /**
     * True while the app's window is narrower than 600 dp.
     */
    public boolean isCompactMode() {
        Configuration configuration =
            ApplicationWrapper.getInstance().getContext().getResources().getConfiguration();
        return configuration.screenWidthDp < COMPACT_MAX_WIDTH_DP;
    }
}
