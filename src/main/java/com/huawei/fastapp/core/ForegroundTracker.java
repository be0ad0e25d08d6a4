package com.huawei.fastapp.core;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Counts the quick-app instances whose activity is resumed in this process. The process is in the
 * foreground while the count is above zero; going from zero to one and back is logged.
 */
public final class ForegroundTracker {
    private static final String TAG = "ForegroundTracker";

    private static final ForegroundTracker INSTANCE = new ForegroundTracker();

    private int resumedCount = 0;

    private ForegroundTracker() {
    }

    public static ForegroundTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void onResume() {
        resumedCount++;
        if (resumedCount == 1) {
            FastLogUtils.d(TAG, "enter foreground");
        }
    }

    /**
     * A pause with no resume before it is ignored, so the count never drops below zero.
     */
    public synchronized void onPause() {
        if (resumedCount == 0) {
            return;
        }
        resumedCount--;
        if (resumedCount == 0) {
            FastLogUtils.d(TAG, "enter background");
        }
    }
}
