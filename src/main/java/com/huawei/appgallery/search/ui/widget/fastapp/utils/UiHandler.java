/*
 * Main-thread poster shared by callers that must touch views from any thread; null runnables are
 * ignored.
 */
package com.huawei.appgallery.search.ui.widget.fastapp.utils;

import android.os.Handler;
import android.os.Looper;

public class UiHandler {
    private UiHandler() {}

    private static Handler uiHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        if (runnable != null) {
            uiHandler.post(runnable);
        }
    }

    public static void postDelay(Runnable runnable, long delay) {
        // A negative delay is dropped rather than posted, so that runnable never runs.
        if (runnable != null && delay >= 0) {
            uiHandler.postDelayed(runnable, delay);
        }
    }

    public static void removeCallbacks(Runnable runnable) {
        if (runnable != null) {
            uiHandler.removeCallbacks(runnable);
        }
    }
}
