// Stand-in for the ads kit's Logger: logcat.
package com.huawei.openalliance.ad.ppskit;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
