// Stand-in for HMS Core's Logger: logcat with format arguments.
package com.huawei.hms.framework.common;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    private static String format(Object msg, Object... args) {
        String text = String.valueOf(msg);
        return args == null || args.length == 0 ? text : String.format(java.util.Locale.ROOT, text, args);
    }

    public static void v(String tag, Object msg, Object... args) {
        Log.v(tag, format(msg, args));
    }

    public static void d(String tag, Object msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, Object msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void w(String tag, Object msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void e(String tag, Object msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
