package com.huawei.fastapp.trace.utils;

import com.huawei.fastapp.trace.adapter.ITraceAdapter;

/**
 * Forwards to the adapter set by AppTraceImpl.init. Before that, or for a null message, log does
 * nothing.
 */
public class FastTraceUtils {
    private static final String TAG = "FastTraceUtils";

    private static ITraceAdapter adapter;

    /**
     * log
     *
     * @param tag     tag of log.
     * @param message message of local.
     */
    public static void log(String tag, String message) {
        if (message == null) {
            return;
        }
        if (adapter != null) {
            adapter.trace(tag, message);
        }
    }

    /**
     * set trace log impl
     *
     * @param adapter logImpl
     */
    public static void setAdapter(ITraceAdapter adapter) {
        FastTraceUtils.adapter = adapter;
    }
}
