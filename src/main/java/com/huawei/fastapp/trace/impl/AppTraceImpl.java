package com.huawei.fastapp.trace.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.trace.adapter.TraceAdapter;
import com.huawei.fastapp.trace.hook.FeedBackModeHook;
import com.huawei.fastapp.trace.utils.FastTraceUtils;

/**
 * Process-wide singleton; until init succeeds, logTrace discards every record.
 */
public class AppTraceImpl {
    private static final String TAG = "AppTraceImpl";

    private static final Object LOCK = new Object();
    private static boolean inited = false;
    private FeedBackModeHook feedBackModeHook;
    private static volatile AppTraceImpl instance;
    private String traceId = "";

    /**
     * Double-checked locking; instance is volatile so other threads never see a half-built object.
     */
    public static AppTraceImpl getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AppTraceImpl();
                }
            }
        }
        return instance;
    }

    public static boolean isInited() {
        return inited;
    }

    /**
     * init trace logic
     *
     * @param context this is android context
     * @param appId this is app id
     * @param feedBackModeHook this is a mode switch
     * @param traceId this is app trace id
     */
    public void init(Context context, String appId, FeedBackModeHook feedBackModeHook, String traceId) {
        // An empty appId or null context returns early and leaves inited false, so all tracing
        // stays off.
        if (TextUtils.isEmpty(appId) || context == null) {
            return;
        }
        // A null hook is allowed; the background handler then processes every message.
        this.feedBackModeHook = feedBackModeHook;
        FastTraceUtils.setAdapter(new TraceAdapter());
        this.traceId = traceId;
        TraceFileWriter.getInstance().init(context);
        // Set last so isInited turns true only after the writer has its file prefix and directory.
        inited = true;
    }

    public FeedBackModeHook getFeedBackModeHook() {
        return feedBackModeHook;
    }

    /**
     * set trace id
     *
     * @param traceId trace id
     */
    public void setTraceId(String traceId) {
        // Also logged as a trace record, which is discarded if init has not succeeded.
        this.traceId = traceId;
        TraceFileWriter.getInstance().logTrace(TAG, "open background rpk,set TraceId: " + traceId);
    }

    public String getTraceId() {
        return traceId;
    }
}
