package com.tortetia.litegames;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Utility functions for generic Uri processing and transformation.
 */
public class SafeUriUtils {
    /**
     * @param uri   {@link Uri} object
     * @param param Query parameter
     * @return Query parameter value of empty string if it does not exist
     */
    public static String getSafeQueryParameter(Uri uri, String param) {
        if (uri == null || TextUtils.isEmpty(param)) {
            return "";
        }

        String result;
        try {
            result = com.huawei.secure.android.common.intent.SafeUri.getQueryParameter(uri, param);
        } catch (Exception e) {
            AppLogger2.logError("SafeUri", "getQueryParameter: " + e.getMessage());
            return "";
        }
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        return result;
    }
}
