/*
 * Reads system memory info through ActivityManager for diagnostics. One method returns available
 * memory as a readable size; the other returns the system low-memory flag.
 */
package com.tortetia.litegames;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import com.huawei.fastapp.utils.FastLogUtils;

public class DFXUtil {
    public static String getAvailMemory(Context context) {
        FastLogUtils.i("DFXUtil", "getAvailMemory");
        // Uses the application context, so an Activity context passed in is not held by the
        // service lookup.
        ActivityManager am = (ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        FastLogUtils.i("DFXUtil", "getAvailMemory" + Formatter.formatFileSize(context, memoryInfo.availMem));
        // formatFileSize gives a locale-formatted string with a unit suffix, not a raw byte count.
        return Formatter.formatFileSize(context, memoryInfo.availMem);
    }

    public static boolean isLowMemory(Context context) {
        FastLogUtils.i("DFXUtil", "isLowMemory");
        // The type check makes a missing or unexpected service return false instead of failing the
        // cast.
        if (context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE) instanceof ActivityManager) {
            ActivityManager mActivityManager = (ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            mActivityManager.getMemoryInfo(memoryInfo);
            FastLogUtils.i("DFXUtil", "isLowMemory :" + memoryInfo.lowMemory);
            return memoryInfo.lowMemory;
        } else {
            return false;
        }
    }
}
