/*
 * Resets a Resources object to a font scale of 1.0, so the text ignores the system font-size
 * setting.
 */
package com.huawei.appgallery.agreementimpl.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * AgreementFontUtil
 *
 */
public class AgreementFontUtil {
    public static void disabledFontChange(Resources resources) {
        Configuration config = resources.getConfiguration();
        // Updates only when the scale differs; for example, a user scale of 1.3 is set back to
        // 1.0, and a scale already at 1.0 causes no configuration update.
        if (resources.getConfiguration().fontScale != 1.0f) {
            config.fontScale = 1.0f;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }
}
