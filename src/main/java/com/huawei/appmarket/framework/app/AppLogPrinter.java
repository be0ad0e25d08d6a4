/*
 * Forwards Logger output to AppLogger2 and maps each log priority to the matching method.
 */
package com.huawei.appmarket.framework.app;

import android.util.Log;

import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.Logger;

public class AppLogPrinter implements Logger.Printer {

    @Override
    public void log(int priority, String tag, String content, Throwable tr) {
        // Null content is dropped and a null tag becomes "".
        if (content == null) {
            return;
        }
        if (tag == null) {
            tag = "";
        }
        switch (priority) {
            case Log.ERROR:
                AppLogger2.logError(tag, content);
                break;
            case Log.WARN:
                AppLogger2.logWarning(tag, content);
                break;
            case Log.INFO:
                AppLogger2.logInfo(tag, content);
                break;
            // Other priorities, such as debug and verbose, are discarded, and the throwable is
            // never logged.
            default:
                break;
        }
    }
}
