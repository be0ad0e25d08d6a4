package com.tortetia.litegames;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Records which package launched the app through a deep link, into {@link ReferrerParams}, and
 * gives the start type that the daily-active report names for that launch.
 */
public final class LaunchSourceRecorder {
    private static final String TAG = "LaunchSourceRecorder";

    private LaunchSourceRecorder() {
    }

    /**
     * A launch without a calling package (for example from inside the app) leaves the session's
     * referrer as it was.
     */
    public static void record(Uri uri, String callingPackage) {
        if (TextUtils.isEmpty(callingPackage)) {
            AppLogger2.logInfo(TAG, "no calling package for " + (uri == null ? null : uri.getHost()));
            return;
        }
        ReferrerParams.setCallerPackage(callingPackage);
        ReferrerParams.markLaunched(callingPackage);
    }

    /**
     * "thirdapi" after a recorded third-party launch, otherwise the session's referrer ("" when
     * none).
     */
    public static String getSource() {
        return ReferrerParams.getCallType();
    }
}
