package com.tortetia.litegames;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Tells the kind of display the app runs on: a special device (car, TV, watch or appliance)
 * instead of a phone or tablet, and whether the display is landscape.
 */
public final class DisplayModeUtils {
    private DisplayModeUtils() {
    }

    /**
     * True when the UI mode type is car, television, watch or appliance.
     */
    public static boolean isSpecialDevice(Context context) {
        if (context == null) {
            return false;
        }
        return isSpecialUiMode(context.getResources().getConfiguration());
    }

    static boolean isSpecialUiMode(Configuration configuration) {
        int type = configuration.uiMode & Configuration.UI_MODE_TYPE_MASK;
        return type == Configuration.UI_MODE_TYPE_CAR || type == Configuration.UI_MODE_TYPE_TELEVISION
            || type == Configuration.UI_MODE_TYPE_WATCH || type == Configuration.UI_MODE_TYPE_APPLIANCE;
    }

    /**
     * True when the display of context is wider than it is high.
     */
    public static boolean isLandscapeDevice(Context context) {
        if (context == null) {
            return false;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels > metrics.heightPixels;
    }

    /**
     * True when the system configuration is in landscape orientation.
     */
    public static boolean isHorizontalMode() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
