/*
 * Static logging helpers: info, warn and error write to the Android log under one shared tag,
 * while debug and verbose produce no output.
 */
package com.huawei.hbs2.framework.helpers;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "HbsFramework";

    public static void debug(String msg) {
    }

    public static void verbose(String msg) {
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
