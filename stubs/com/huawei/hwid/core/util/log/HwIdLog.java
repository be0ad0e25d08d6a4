// Stand-in for the HwID SDK's HwIdLog: writes to the Android log; a message flagged as holding
// user data has its digits masked.
package com.huawei.hwid.core.util.log;

import android.util.Log;

public final class HwIdLog {
    private static final String PREFIX = "hwid-";

    private HwIdLog() {
    }

    public static void info(String tag, String msg, boolean isPrivate) {
        Log.i(PREFIX + tag, text(msg, isPrivate));
    }

    public static void warn(String tag, String msg, boolean isPrivate) {
        Log.w(PREFIX + tag, text(msg, isPrivate));
    }

    public static void error(String tag, String msg, boolean isPrivate) {
        Log.e(PREFIX + tag, text(msg, isPrivate));
    }

    private static String text(String msg, boolean isPrivate) {
        if (msg == null) {
            return "null";
        }
        return isPrivate ? msg.replaceAll("[0-9]", "*") : msg;
    }
}
