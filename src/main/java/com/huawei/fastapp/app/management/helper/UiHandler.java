/*
 * Posts and cancels runnables on the main thread through one shared Handler bound to the main
 * looper; null runnables are ignored.
 */
package com.huawei.fastapp.app.management.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler of main thread
 */
public class UiHandler {
    private static Handler handler = new Handler(Looper.getMainLooper());

    private UiHandler() {
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // A negative delay causes the runnable to be dropped rather than run immediately.
        if (runnable != null && delayMillis >= 0) {
            handler.postDelayed(runnable, delayMillis);
        }
    }

    public static void post(Runnable runnable) {
        if (runnable != null) {
            handler.post(runnable);
        }
    }

    public static void removeCallbacks(Runnable runnable) {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
