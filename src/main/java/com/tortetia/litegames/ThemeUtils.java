/*
 * Small color and theme checks: a luma-weighted darkness test on an RGB int, the night-mode bits
 * of the application configuration, and whether the ro.build.version.emui system property is set
 * and non-blank.
 */
package com.tortetia.litegames;

import android.content.res.Configuration;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class ThemeUtils {
    /**
     * Alpha is masked out, and 192 is the cut-off. Pure red gives 76 and counts as dark, while
     * pure yellow gives 225 and does not.
     */
    public static boolean isDarkColor(int color) {
        int[] rgb = {color >> 16 & 0xFF,
                color >> 8 & 0xFF,
                color & 0xFF};
        int brightness = (int)(rgb[0] * 0.299 + rgb[1] * 0.587 + rgb[2] * 0.114);
        return brightness < 192;
    }

    /**
     * True while the app's current configuration is in night mode, read from the application
     * context each call.
     */
    public static boolean isDarkMode() {
        Configuration configuration =
                ApplicationWrapper.getInstance().getContext().getResources().getConfiguration();
        int nightMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isEmui() {
        String emuiVersion = PropertyUtil.getSystemProperty("ro.build.version.emui");
        return !(emuiVersion == null || emuiVersion.trim().equals(""));
    }
}
