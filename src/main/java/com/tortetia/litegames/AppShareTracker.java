/*
 * Checks its inputs, copies the package name and app id into an ordered map, and hands that map to
 * AnalyticsUtils under the "app_share" event id. A call without a context or a package name is
 * logged and dropped.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;

/**
 * Reports that the user shared an app, with the app's package name and id.
 */
public final class AppShareTracker {
    private static final String TAG = "AppShareTracker";

    private static final String EVENT_ID = "app_share";

    private AppShareTracker() {
    }

    public static void reportShare(String packageName, String appId, Context context) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            AppLogger2.logWarning(TAG, "reportShare: no context or package name");
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("packageName", packageName);
        // A null app id goes out as an empty string, so every report carries both keys.
        params.put("appId", appId == null ? "" : appId);
        AnalyticsUtils.onEventWithMap(EVENT_ID, params);
    }
}
