// Stand-in for the HMS ML SDK's SmartLog: writes to the Android log under the SDK's prefix.
package com.huawei.hms.ml.common.utils;

import android.util.Log;

public final class SmartLog {
    private static final String PREFIX = "MLKit-";

    private SmartLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
