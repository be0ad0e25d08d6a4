package com.tortetia.litegames;

import android.content.ComponentName;

/**
 * Values shared by the award share page.
 */
public final class ShareConstants {
    /**
     * Components left out of the share chooser: none, so every app that takes text/plain is
     * offered.
     */
    public static final ComponentName[] EXCLUDED_COMPONENTS = new ComponentName[0];

    private ShareConstants() {
    }
}
