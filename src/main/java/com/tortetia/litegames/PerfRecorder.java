package com.tortetia.litegames;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Logs when the rpk load and download stages end, as the time since this process started, with
 * the memory the device had free at that moment. It keeps no state, so each call is logged alone.
 */
public final class PerfRecorder {
    private static final String TAG = "PerfRecorder";

    private static final long BYTES_PER_MB = 1024L * 1024L;

    private PerfRecorder() {
    }

    public static void recordLoad(Context context) {
        record(context, "load");
    }

    public static void recordDownload(Context context) {
        record(context, "download");
    }

    private static void record(Context context, String stage) {
        long sinceStart = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        long availMb = -1L;
        Object service = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (service instanceof ActivityManager) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) service).getMemoryInfo(memoryInfo);
            availMb = memoryInfo.availMem / BYTES_PER_MB;
        }
        FastLogUtils.iF(TAG, stage + " done " + sinceStart + "ms after process start, avail mem " + availMb + "MB");
    }
}
