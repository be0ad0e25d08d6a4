package com.tortetia.litegames;

import android.util.Log;

/**
 * Default delegate of {@link LogFacade2}: writes each entry to the Android log at the level its
 * name gives. The flagged and conditional forms write only when their flag is set.
 */
public class LogDelegate implements TypedCallback<String> {
    public void logEvent(String tag, ComponentMarker marker, boolean value) {
        Log.i(tag, (marker == null ? "null" : marker.getClass().getSimpleName()) + ": " + value);
    }

    public void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public void logFlagged(String tag, String message, boolean flag) {
        if (flag) {
            Log.i(tag, message);
        }
    }

    public void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public void logConditional(String tag, String message, boolean condition) {
        if (condition) {
            Log.d(tag, message);
        }
    }

    public void logDebug(String tag, String message) {
        Log.d(tag, message);
    }
}
