// Part of the stand-in for the ads SDK: reports, on the main thread, that a load found no ad.
package com.huawei.hms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdLoads {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdLoads() {
    }

    /** Runs report on the main thread after the caller's load call has returned. */
    public static void noAd(Runnable report) {
        MAIN.post(report);
    }
}
