/*
 * Decides whether an activity is in split-screen or another multi-window mode by trying three
 * sources in turn: a vendor per-activity window mode query, then a vendor global multi-window
 * query, then the platform Activity.isInMultiWindowMode on Android N and later. Each vendor call
 * is wrapped in catch Throwable, so a missing class or method falls through to the next source,
 * and the answer is false when none applies.
 */
package com.huawei.litegames.service.floatwindow.utils;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.NonNull;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.app.HwMultiWindowEx;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

/**
 * Multi window mode util
 */
public class MultiWindowAdapter {

    private static final String TAG = "MultiWindowAdapter";

    /**
     * 判断是否是分屏模式
     *
     * @param activity 出现float窗口的activity
     * @return true 分屏模式，false 非分屏模式
     */

    public static boolean isInMultiWindowMode(@NonNull Activity activity) {
        try {
            int mode = ActivityManagerEx.getActivityWindowMode(activity);
            // window mode 1 is full screen
            boolean inMultiWindow = mode != 1;
            HiAppLog.i(TAG, "isInMultiWindowMode1: " + inMultiWindow);
            return inMultiWindow;
        } catch (Throwable e) {
            HiAppLog.i(TAG, "isInMultiWindowMode1 fail");
        }

        // Reached only when the first query threw; this result is returned as is.
        try {
            boolean inMultiWindow = HwMultiWindowEx.isInMultiWindowMode();
            HiAppLog.i(TAG, "isInMultiWindowMode2: " + inMultiWindow);
            return inMultiWindow;
        } catch (Throwable e) {
            HiAppLog.i(TAG, "isInMultiWindowMode2 fail");
        }
        // The platform method exists only from API 24, so older releases without the vendor APIs
        // report not multi-window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            boolean inMultiWindow = activity.isInMultiWindowMode();
            HiAppLog.i(TAG, "isInMultiWindowMode3: " + inMultiWindow);
            return inMultiWindow;
        }

        return false;
    }
}
