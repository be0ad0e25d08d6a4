package com.huawei.quickapp.framework.utils;

import android.util.Log;

/**
 * The framework's output to the system log. Every tag gets the "HBS_" prefix so the framework's
 * lines can be filtered together.
 */
public class HbsLog {
    private static final String TAG_PREFIX = "HBS_";

    private HbsLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(TAG_PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(TAG_PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(TAG_PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(TAG_PREFIX + tag, String.valueOf(msg));
    }
}
