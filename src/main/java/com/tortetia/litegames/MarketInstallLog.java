/*
 * Wraps Android logging under one tag, prefixes each message with the caller's method name and
 * gates every call on MarketLogSwitch. Each method returns -1 when its switch is off and otherwise
 * returns the Log call's result.
 */
package com.tortetia.litegames;

import android.util.Log;

/**
 * market log class
 */
public class MarketInstallLog {
    private static final String TAG = "MarketInstallService";

    /**
     * Verbose messages are written at debug level and gated on the debug switch.
     */
    public static int logVerbose(String methodName, String msg) {
        if (MarketLogSwitch.isDebugEnabled() == false) {
            return -1;
        }
        return Log.d(TAG, methodName + ":" + msg);
    }

    public static int logError(String methodName, String msg) {
        if (MarketLogSwitch.isErrorEnabled() == false) {
            return -1;
        }
        return Log.e(TAG, methodName + ":" + msg);
    }

    public static int logInfo(String methodName, String msg) {
        if (MarketLogSwitch.isInfoEnabled() == false) {
            return -1;
        }

        return Log.i(TAG, methodName + ":" + msg);
    }

    /**
     * Warnings are gated on the error switch, not a separate warning switch.
     */
    public static int logWarn(String methodName, String msg) {
        if (MarketLogSwitch.isErrorEnabled() == false) {
            return -1;
        }

        return Log.w(TAG, methodName + ":" + msg);
    }

    public static int logErrorWithThrowable(String methodName, String msg, Throwable e) {
        if (MarketLogSwitch.isErrorEnabled() == false) {
            return -1;
        }

        return Log.e(TAG, methodName + ":" + msg, e);
    }

}
