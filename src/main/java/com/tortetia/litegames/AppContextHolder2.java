/*
 * Lazily resolves and caches one Context for the process. The value is either supplied through
 * initContext or found by reflection on the framework's ActivityThread and AppGlobals classes.
 */
package com.tortetia.litegames;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public class AppContextHolder2 {
    /**
     * Volatile so that the unlocked null check in getContext sees a value published under the
     * lock.
     */
    private static volatile Context appContext;

    public static Context getContext() {
        if (appContext == null) {
            synchronized (AppContextHolder2.class) {
                if (appContext == null) {
                    // Below API 18 and off the main thread, the lookup is posted to the main
                    // looper and the caller blocks on the latch until it has run; if interrupted,
                    // the caller looks it up on its own thread instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Looper.myLooper() != Looper.getMainLooper()) {
                        try {
                            final CountDownLatch latch = new CountDownLatch(1);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    AppContextHolder2.appContext = AppContextHolder2.fetchApplicationContext();
                                    latch.countDown();
                                }
                            });
                            latch.await();
                            return appContext;
                        } catch (InterruptedException unused) {
                        }
                    }
                    appContext = fetchApplicationContext();
                }
            }
        }
        return appContext;
    }

    private static Context fetchApplicationContext() {
        try {
            return ((Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke((Object) null)).getApplicationContext();
        } catch (Exception unused) {
            try {
                return ((Application) Class.forName("android.app.AppGlobals").getMethod("getInitialApplication").invoke((Object) null, new Object[0])).getApplicationContext();
            } catch (Exception unused2) {
                // Null when both lookups fail; getContext then caches nothing and tries again on
                // its next call.
                return null;
            }
        }
    }

    public static void initContext(Context context) {
        // The first value wins, and the application context is stored rather than the given one,
        // so a passed-in Activity is not held.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }
}
