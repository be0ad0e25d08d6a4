/*
 * Keeps one lazily created, process-wide flag for whether the fast app icon is shown.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.controller;

public class FastAppIconConfig {

    private static FastAppIconConfig instance;

    /**
     * Starts true, so the icon shows until setShowFastAppIcon(false) is called.
     */
    private boolean showFastAppIcon = true;

    private FastAppIconConfig() {
    }

    public static FastAppIconConfig getInstance() {
        // Locking on the class lets concurrent first calls create only one instance.
        synchronized (FastAppIconConfig.class) {
            if (instance == null) {
                instance = new FastAppIconConfig();
            }
            return instance;
        }
    }

    public boolean getShowFastAppIcon() {
        return showFastAppIcon;
    }

    public void setShowFastAppIcon(boolean showFastAppIcon) {
        this.showFastAppIcon = showFastAppIcon;
    }
}
