package com.tortetia.litegames;

import android.util.Log;

/**
 * Which levels the market install log writes: those that Android's log property for the
 * "MarketInstallService" tag lets through (log.tag.MarketInstallService; INFO and above by
 * default).
 */
public final class MarketLogSwitch {
    private static final String TAG = "MarketInstallService";

    private MarketLogSwitch() {
    }

    public static boolean isDebugEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static boolean isInfoEnabled() {
        return Log.isLoggable(TAG, Log.INFO);
    }

    public static boolean isErrorEnabled() {
        return Log.isLoggable(TAG, Log.ERROR);
    }
}
