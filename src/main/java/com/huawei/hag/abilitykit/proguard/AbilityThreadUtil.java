package com.huawei.hag.abilitykit.proguard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Main-thread posting and the application context for the ability kit. The context is the one the
 * host set in ApplicationWrapper; null before that.
 */
public class AbilityThreadUtil {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Runs the task at once when called on the main thread, else posts it there.
     */
    public static void runOnMainThread(Runnable task) {
        if (task == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }

    /**
     * Always posts the task to the main thread, so it runs after the caller returns.
     */
    public static void runOnUiThread(Runnable task) {
        if (task != null) {
            MAIN_HANDLER.post(task);
        }
    }

    public static Context getContext() {
        ApplicationWrapper wrapper = ApplicationWrapper.getInstance();
        return wrapper == null ? null : wrapper.getContext();
    }

    public static Context getAppContext() {
        Context context = getContext();
        return context == null ? null : context.getApplicationContext();
    }

    public static Context getApplication() {
        return getAppContext();
    }
}
