/*
 * Static logging facade that sends debug, info, warn and error messages to a host-installed
 * ILogAdapter, always under the fixed "QuickCard" tag, with the caller's sub-tag folded into the
 * message text as a bracketed prefix. Every print call does nothing until setLogAdapter installs
 * an adapter. A separate channel, print2Ide, forwards text to an IIdeLogAdapter with a level
 * suffix appended; it is silent until setIDELogAdapter is called.
 */
package com.huawei.quickcard.base.log;

import android.util.Log;

import com.huawei.fastapp.log.api.ILogAdapter;

public class CardLogUtils {

    /**
     * Passed as the adapter tag for every message; the caller's sub-tag only appears inside the
     * message text.
     */
    private static final String TAG = "QuickCard";

    private static IIdeLogAdapter ideLogAdapter;

    private static ILogAdapter logAdapter;

    public static void d(String subTag, String msg) {
        if (logAdapter != null) {
            logAdapter.print(Log.DEBUG, TAG, "[" + subTag + "] " + msg, null);
        }
    }

    public static void d(String msg) {
        // With no sub-tag the class tag is reused, so d("x") prints "[QuickCard] x" under the tag
        // QuickCard.
        d(TAG, msg);
    }

    public static void d(String subTag, String msg, Throwable throwable) {
        if (logAdapter != null) {
            logAdapter.print(Log.DEBUG, TAG, "[" + subTag + "] " + msg, throwable);
        }
    }

    public static void e(String subTag, String msg) {
        if (logAdapter != null) {
            logAdapter.print(Log.ERROR, TAG, "[" + subTag + "] " + msg, null);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String subTag, String msg, Throwable throwable) {
        if (logAdapter != null) {
            logAdapter.print(Log.ERROR, TAG, "[" + subTag + "] " + msg, throwable);
        }
    }

    /**
     * Unlike the sub-tag overloads, this prints msg as given, with no bracketed prefix.
     */
    public static void e(String msg, Throwable throwable) {
        if (logAdapter != null) {
            logAdapter.print(Log.ERROR, TAG, msg, throwable);
        }
    }

    public static ILogAdapter getLogAdapter() {
        return logAdapter;
    }

    public static void i(String subTag, String msg) {
        if (logAdapter != null) {
            logAdapter.print(Log.INFO, TAG, "[" + subTag + "] " + msg, null);
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String subTag, String msg, Throwable throwable) {
        if (logAdapter != null) {
            logAdapter.print(Log.INFO, TAG, "[" + subTag + "] " + msg, throwable);
        }
    }

    public static void print2Ide(int level, String msg) {
        if (ideLogAdapter == null) {
            return;
        }
        // Fallback suffix for levels other than the four mapped below, e.g. Log.VERBOSE turns
        // "msg" into "msg__LOG".
        String jsLogLevel = "__LOG";
        switch (level) {
            case Log.DEBUG:
                jsLogLevel = "__DEBUG";
                break;
            case Log.INFO:
                jsLogLevel = "__INFO";
                break;
            case Log.WARN:
                jsLogLevel = "__WARN";
                break;
            case Log.ERROR:
                jsLogLevel = "__ERROR";
                break;
            default: break;
        }
        // The suffix is appended directly to the text, e.g. level Log.WARN and "hi" send
        // "hi__WARN" with type "jsLog".
        ideLogAdapter.print("jsLog", msg + jsLogLevel);
    }

    public static void setIDELogAdapter(IIdeLogAdapter adapter) {
        ideLogAdapter = adapter;
    }

    public static void setLogAdapter(ILogAdapter adapter) {
        logAdapter = adapter;
    }

    public static void w(String subTag, String msg) {
        if (logAdapter != null) {
            logAdapter.print(Log.WARN, TAG, "[" + subTag + "] " + msg, null);
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String subTag, String msg, Throwable throwable) {
        if (logAdapter != null) {
            logAdapter.print(Log.WARN, TAG, "[" + subTag + "] " + msg, throwable);
        }
    }

    /**
     * Like e(msg, throwable), this omits the bracketed sub-tag prefix.
     */
    public static void w(String msg, Throwable throwable) {
        if (logAdapter != null) {
            logAdapter.print(Log.WARN, TAG, msg, throwable);
        }
    }
}
