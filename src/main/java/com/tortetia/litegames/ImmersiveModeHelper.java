package com.tortetia.litegames;

import android.app.Activity;
import android.view.View;

/**
 * Hides the system bars of the game's hosting activity. The hosting activity and the flag set are
 * given by the game handle before each call.
 */
public final class ImmersiveModeHelper {
    /**
     * The activity whose decor view takes the flags; nothing is done while it is null.
     */
    public static Activity activity;

    /**
     * True for the older flag set that lets the bars come back on a touch; false for sticky
     * immersive mode.
     */
    public static boolean useLegacyFlags;

    private ImmersiveModeHelper() {
    }

    /**
     * Applies the flags on the activity's UI thread.
     */
    public static void applyImmersiveMode() {
        final Activity target = activity;
        if (target == null) {
            return;
        }
        final int flags;
        if (useLegacyFlags) {
            flags = View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        target.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (target.getWindow() != null) {
                    target.getWindow().getDecorView().setSystemUiVisibility(flags);
                }
            }
        });
    }
}
