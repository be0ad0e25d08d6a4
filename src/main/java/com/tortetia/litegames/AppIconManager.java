package com.tortetia.litegames;

import android.graphics.Bitmap;

/**
 * Holds the round icon of the quick app that is being loaded, as the loader last decoded it.
 */
public class AppIconManager {
    private static final AppIconManager INSTANCE = new AppIconManager();

    private volatile Bitmap appIcon;

    private AppIconManager() {
    }

    public static AppIconManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the held icon; null clears it.
     */
    public void setAppIcon(Bitmap icon) {
        this.appIcon = icon;
    }
}
