/*
 * Static logging front that routes every call to one shared LogcatNode, fixing an Android priority
 * for each helper; only the three-argument error call passes a Throwable, the rest pass null.
 */
package com.huawei.flexiblelayout.log;

/**
 * The flexible layout's log: hands each line, with the Android log level, to the {@link LogNode}
 * (logcat).
 */
public final class Log {
    /**
     * Built once when the class loads and shared by all calls.
     */
    private static final LogNode NODE = new LogcatNode();

    private Log() {
    }

    /**
     * The level goes through unchanged, so callers pass an android.util.Log priority constant.
     */
    public static void println(int level, String tag, String msg) {
        NODE.println(level, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        NODE.println(android.util.Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        NODE.println(android.util.Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        NODE.println(android.util.Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        NODE.println(android.util.Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        NODE.println(android.util.Log.ERROR, tag, msg, tr);
    }
}
