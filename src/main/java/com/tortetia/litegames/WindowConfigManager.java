package com.tortetia.litegames;

import android.os.Build;

/**
 * Tells whether pages may size themselves by their own window rather than by the screen.
 */
public final class WindowConfigManager {
    private static final WindowConfigManager INSTANCE = new WindowConfigManager();

    private WindowConfigManager() {
    }

    public static WindowConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Windows smaller than the screen exist from Android 7 (multi-window) on.
     */
    public boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
