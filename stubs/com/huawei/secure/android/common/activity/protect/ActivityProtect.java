// Stand-in for the security SDK's ActivityProtect: installs an uncaught-exception handler that
// tells the app's ExceptionHandler about each crash (main thread as a bandage exception, other
// threads as uncaught) and then hands the crash on to the handler that was there before.
package com.huawei.secure.android.common.activity.protect;

import android.app.Application;
import android.os.Looper;

public final class ActivityProtect {
    private ActivityProtect() {
    }

    public static void init(Application application, final ExceptionHandler handler) {
        if (handler == null) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            try {
                if (thread == Looper.getMainLooper().getThread()) {
                    handler.onBandageExceptionHappened(ex);
                } else {
                    handler.onUncaughtExceptionHappened(thread, ex);
                }
            } finally {
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }
}
