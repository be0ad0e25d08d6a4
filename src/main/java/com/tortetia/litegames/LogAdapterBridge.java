package com.tortetia.litegames;

import android.util.Log;

public class LogAdapterBridge implements Logger {
    @Override
    public void log(int level, String tag, String msg, Throwable err) {
        // Null messages are dropped and null tags become empty. VERBOSE is discarded; DEBUG and
        // unknown levels go out as verbose.
        if (msg == null) {
            return;
        }
        if (tag == null) {
            tag = "";
        }
        switch (level) {
            case Log.VERBOSE:
                break;
            case Log.DEBUG:
                AppLog.logVerbose(tag, msg);
                break;
            case Log.INFO:
                AppLog.logInfo(tag, msg);
                break;
            case Log.WARN:
                AppLog.logWarning(tag, msg);
                break;
            case Log.ERROR:
                AppLog.logError(tag, msg);
                break;
            default:
                AppLog.logVerbose(tag, msg);
                break;
        }
    }
}
