/*
 * Posts and removes Runnables on a Handler bound to the main looper, and silently ignores a null
 * Runnable or a negative delay.
 */
package com.tortetia.litegames;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHelper {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delay) {
        if (runnable == null || delay < 0) {
            return;
        }
        mainHandler.postDelayed(runnable, delay);
    }

    public static void removeCallbacks(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Removes only pending posts of this same Runnable instance.
        mainHandler.removeCallbacks(runnable);
    }
}
