/*
 * Writes log lines to Android logcat. When a throwable is given, its stack trace is added to the
 * message on a new line.
 */
package com.huawei.flexiblelayout.log;

import android.util.Log;

public final class LogcatNode implements LogNode {
    @Override
    public void println(int severity, String tag, String message, Throwable throwable) {
        if (throwable == null) {
            Log.println(severity, tag, message);
        } else {
            Log.println(severity, tag, message + '\n' + Log.getStackTraceString(throwable));
        }
    }
}
