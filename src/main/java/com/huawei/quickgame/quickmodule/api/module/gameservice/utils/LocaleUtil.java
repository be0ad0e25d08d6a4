/*
 * Builds a locale tag from the application's current configuration by joining language, an
 * optional script and country with underscores. It returns null when the context or the configured
 * locale is null.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public final class LocaleUtil {

    private LocaleUtil() {
    }


    public static String getLocale(Context context) {
        if (context == null) {
            return null;
        }
        return getSystemLocale(context);
    }

    private static String getSystemLocale(Context context) {
        Locale systemLocale = context.getApplicationContext().getResources().getConfiguration().locale;
        if (systemLocale == null) {
            return null;
        }
        String country = systemLocale.getCountry();
        String language = systemLocale.getLanguage();
        String script = systemLocale.getScript();
        // Example: "zh", "Hans", "CN" gives "zh_Hans_CN"; "en" with no script and "US" gives
        // "en_US". An empty country still adds the separator, as in "en_".
        if (TextUtils.isEmpty(script)) {
            return language + "_" + country;
        } else {
            return language + "_" + script + "_" + country;
        }
    }
}
