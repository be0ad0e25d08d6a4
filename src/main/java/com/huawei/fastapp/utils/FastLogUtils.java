/*
 * Static logging front end. Each d, i, w and e overload funnels into printLog with its Android
 * priority, and each eF, iF and wF overload funnels into printLogF. Both forward to the
 * ILogAdapter installed with setLogAdapter, so calls made before an adapter is set are silently
 * dropped. print2Ide is a separate path to the IDE adapter: it adds a level suffix to the message
 * and prints it under the tag "jsLog". The overloads differ only in which of tag, message and
 * throwable they fill in.
 */
package com.huawei.fastapp.utils;

import android.util.Log;

import com.huawei.fastapp.log.api.IIdeLogAdapter;
import com.huawei.fastapp.log.api.ILogAdapter;

public class FastLogUtils {
    public static final String HBS_PERF_TAG = "hbs_perf";
    /**
     * Stays null until setLogAdapter is called, and while it is null every log call does nothing.
     */
    private static ILogAdapter mLogAdapter;
    /**
     * The IDE adapter, used only by print2Ide.
     */
    private static IIdeLogAdapter mAdapter;

    /**
     * Single-argument overloads log with an empty tag.
     */
    public static void d(String log) {
        d("", log, null);
    }

    public static void d(String tag, String log) {
        d(tag, log, null);
    }

    public static void d(String tag, String log, Throwable e) {
        printLog(Log.DEBUG, tag, log, e);
    }

    /**
     * The string argument becomes the log message and the tag is empty, so d("x", e) logs "x"
     * together with e.
     */
    public static void d(String tag, Throwable e) {
        d("", tag, e);
    }

    public static void e(String log) {
        e("", log, null);
    }

    public static void e(String tag, String log) {
        e(tag, log, null);
    }

    public static void e(String tag, String log, Throwable e) {
        printLog(Log.ERROR, tag, log, e);
    }

    public static void e(String tag, Throwable e) {
        e("", tag, e);
    }

    public static void eF(String log) {
        eF("", log, null);
    }

    public static void eF(String tag, String log) {
        eF(tag, log, null);
    }

    /**
     * F-suffixed variants reach the adapter's printF rather than print. Otherwise they behave like
     * their plain counterparts.
     */
    public static void eF(String tag, String log, Throwable e) {
        printLogF(Log.ERROR, tag, log, e);
    }

    public static void eF(String tag, Throwable e) {
        eF("", tag, e);
    }

    public static ILogAdapter getLogAdapter() {
        return mLogAdapter;
    }

    public static void i(String log) {
        i("", log, null);
    }

    public static void i(String tag, String log) {
        i(tag, log, null);
    }

    public static void i(String tag, String log, Throwable e) {
        printLog(Log.INFO, tag, log, e);
    }

    public static void i(String tag, Throwable e) {
        i("", tag, e);
    }

    public static void iF(String log) {
        iF("", log, null);
    }

    public static void iF(String tag, String log) {
        iF(tag, log, null);
    }

    public static void iF(String tag, String log, Throwable e) {
        printLogF(Log.INFO, tag, log, e);
    }

    public static void iF(String tag, Throwable e) {
        iF("", tag, e);
    }

    /**
     * Example: priority Log.WARN with message "x" prints "x__WARN" under the tag "jsLog". A
     * priority other than DEBUG, INFO, WARN or ERROR gets "__LOG". Nothing happens without an IDE
     * adapter.
     */
    public static void print2Ide(int priority, String message) {
        if (mAdapter == null) {
            return;
        }
        String level;
        switch (priority) {
            case Log.DEBUG:
                level = "__DEBUG";
                break;
            case Log.INFO:
                level = "__INFO";
                break;
            case Log.WARN:
                level = "__WARN";
                break;
            case Log.ERROR:
                level = "__ERROR";
                break;
            default:
                level = "__LOG";
        }
        mAdapter.print("jsLog", message + level);
    }

    private static void printLog(int priority, String tag, String log, Throwable e) {
        // A null message is dropped before reaching the adapter, even when a throwable is given,
        // so the adapter never receives a null message.
        if (log == null) {
            return;
        }
        if (mLogAdapter != null) {
            mLogAdapter.print(priority, tag, log, e);
        }
    }

    private static void printLogF(int priority, String tag, String log, Throwable e) {
        if (log == null) {
            return;
        }
        if (mLogAdapter != null) {
            mLogAdapter.printF(priority, tag, log, e);
        }
    }

    /**
     * Stores the adapter that print2Ide forwards to. Passing null turns that output off.
     */
    public static void setIDELogAdapter(IIdeLogAdapter mLogAdapter) {
        FastLogUtils.mAdapter = mLogAdapter;
    }

    public static void setLogAdapter(ILogAdapter mLogAdapter) {
        // Replaces the adapter used by every level-based call. Passing null silences them all.
        FastLogUtils.mLogAdapter = mLogAdapter;
    }

    public static void w(String log) {
        w("", log, null);
    }

    public static void w(String tag, String log) {
        w(tag, log, null);
    }

    public static void w(String tag, String log, Throwable e) {
        printLog(Log.WARN, tag, log, e);
    }

    public static void w(String tag, Throwable e) {
        w("", tag, e);
    }

    public static void wF(String log) {
        wF("", log, null);
    }

    public static void wF(String tag, String log) {
        wF(tag, log, null);
    }

    public static void wF(String tag, String log, Throwable e) {
        printLogF(Log.WARN, tag, log, e);
    }

    public static void wF(String tag, Throwable e) {
        wF("", tag, e);
    }
}
