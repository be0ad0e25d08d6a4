/*
 * Reads the device's total RAM in bytes from ActivityManager once and keeps it in a static field.
 * The value -2 means not yet read and -1 means the read failed. Either outcome is stored, so later
 * calls return it without querying again.
 */
package com.tortetia.litegames;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

public final class DeviceMemory {
    private static long totalMemoryCache = -2L;
    public DeviceMemory() {
    }

    public static long getTotalMemory(@NonNull Context context) {
        if (totalMemoryCache == -2L) {
            long result;
            // "activity" is the value of Context.ACTIVITY_SERVICE.
            Object service = context.getSystemService("activity");
            if (!(service instanceof ActivityManager)) {
                totalMemoryCache = -1L;
                return totalMemoryCache;
            }

            try {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager) service;
                activityManager.getMemoryInfo(memoryInfo);
                totalMemoryCache = memoryInfo.totalMem;
            } catch (Exception e) {
                totalMemoryCache = -1L;
            } finally {
                // Copies whatever the try or catch stored, so result is the total memory or -1.
                result = totalMemoryCache;
            }

            return result;
        } else {
            return totalMemoryCache;
        }
    }
}
