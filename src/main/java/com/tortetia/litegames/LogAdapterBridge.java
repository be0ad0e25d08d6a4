/*
 * Forwards Logger messages tagged with android.util.Log levels to AppLogger2, dropping null
 * messages and verbose ones.
 */
package com.tortetia.litegames;

import android.util.Log;

public class LogAdapterBridge implements Logger.Printer {
    @Override
    public void log(int level, String tag, String msg, Throwable err) {
        if (msg == null) {
            return;
        }
        // A null tag becomes the empty string, so AppLogger2 always receives a non-null tag.
        if (tag == null) {
            tag = "";
        }
        switch (level) {
            // VERBOSE is discarded, while DEBUG and any unknown level are logged as verbose; err
            // is never passed on.
            case Log.VERBOSE:
                break;
            case Log.DEBUG:
                AppLogger2.logVerbose(tag, msg);
                break;
            case Log.INFO:
                AppLogger2.logInfo(tag, msg);
                break;
            case Log.WARN:
                AppLogger2.logWarning(tag, msg);
                break;
            case Log.ERROR:
                AppLogger2.logError(tag, msg);
                break;
            default:
                AppLogger2.logVerbose(tag, msg);
                break;
        }
    }
}
