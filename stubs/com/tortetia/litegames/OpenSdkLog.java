// Stand-in for the QQ open SDK's log (its SLog): writes the SDK's log lines to the Android log.
package com.tortetia.litegames;

import android.util.Log;

public final class OpenSdkLog {
    private OpenSdkLog() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
