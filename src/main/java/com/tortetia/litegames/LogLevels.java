package com.tortetia.litegames;

import android.util.Log;

/**
 * Names of the android.util.Log priorities, as log records print them.
 */
public final class LogLevels {
    /**
     * The level an {@link AbstractLogger} starts at: 1, the lowest level its sinks write
     * (verbose), so every entry passes until a level is set.
     */
    public static final int DEFAULT_LEVEL = 1;

    private LogLevels() {
    }

    /**
     * Gives the logcat letter of a priority, e.g. "I" for Log.INFO. An unknown value is printed
     * as its number.
     */
    public static String getLevelName(int level) {
        switch (level) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            case Log.ASSERT:
                return "A";
            default:
                return String.valueOf(level);
        }
    }
}
