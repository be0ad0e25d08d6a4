package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Width helpers for an activity whose window is not as wide as the screen.
 */
public final class ScreenWidthHelper {
    private ScreenWidthHelper() {
    }

    /**
     * The window's width differs from the screen's while the activity shares the screen
     * (multi-window mode).
     */
    public static boolean needAdjustWidth(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }

    /**
     * The current window width in pixels, from the context's configuration, e.g. 360 dp at
     * density 3 gives 1080.
     */
    public static int getAdjustedWidth(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(configuration.screenWidthDp * density);
    }
}
