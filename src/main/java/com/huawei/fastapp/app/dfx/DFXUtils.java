package com.huawei.fastapp.app.dfx;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import com.huawei.fastapp.utils.FastLogUtils;

public class DFXUtils {

    private static final String TAG = "DFXUtil";

    /**
     * Determine if memory is low
     *
     * @param context the context
     * @return boolean Whether memory is low
     */
    public static boolean isLowMemory(Context context) {
        FastLogUtils.i(TAG, "isLowMemory");
        // The instanceof check makes a missing or unexpected service return false instead of
        // throwing.
        if (context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE) instanceof ActivityManager) {
            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(outInfo);
            FastLogUtils.i(TAG, "isLowMemory :" + outInfo.lowMemory);
            return outInfo.lowMemory;
        }
        // So false means either memory is not low or the memory state could not be read.
        return false;
    }

    /**
     * Get the available memory of the system as a human-readable size string.
     *
     * @param context the context
     * @return String the formatted available memory size
     */
    public static String getAvailMemory(Context context) {
        FastLogUtils.i(TAG, "getAvailMemory");
        // The service is cast without a check. A null or non-ActivityManager service throws here,
        // unlike in isLowMemory.
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        FastLogUtils.i(TAG, "getAvailMemory" + Formatter.formatFileSize(context, mi.availMem));
        // Returns a localized size string such as "1.5 GB", not a byte count, so it is not suited
        // to arithmetic.
        return Formatter.formatFileSize(context, mi.availMem);
    }
}
