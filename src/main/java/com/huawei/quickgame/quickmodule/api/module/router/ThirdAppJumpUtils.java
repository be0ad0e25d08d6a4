/*
 * Decides whether a URI opens a third-party app. It answers true only for a URI whose scheme,
 * compared ignoring case, is none of hwfastapp, hap, http or https. A null URI or a missing scheme
 * gives false.
 */
package com.huawei.quickgame.quickmodule.api.module.router;

import android.net.Uri;

/**
 * third app jump utils
 */
public class ThirdAppJumpUtils {
    private static final String TAG = "ThirdAppJumpUtils";

    private static final String SCHEMA_HWFASTAPP = "hwfastapp";

    private static final String SCHEMA_HAP = "hap";

    private static final String SCHEMA_HTTP = "http";

    private static final String SCHEMA_HTTPS = "https";

    public static boolean isThirdAppOpen(Uri url) {
        boolean isThirdAppOpen = false;

        if (url == null) {
            return isThirdAppOpen;
        }

        String scheme = url.getScheme();
        if (scheme == null) {
            return isThirdAppOpen;
        }

        if (!scheme.equalsIgnoreCase(SCHEMA_HWFASTAPP) &&
            !scheme.equalsIgnoreCase(SCHEMA_HAP) &&
            !scheme.equalsIgnoreCase(SCHEMA_HTTP) &&
            !scheme.equalsIgnoreCase(SCHEMA_HTTPS)) {
            isThirdAppOpen = true;
        }

        return isThirdAppOpen;
    }
}
