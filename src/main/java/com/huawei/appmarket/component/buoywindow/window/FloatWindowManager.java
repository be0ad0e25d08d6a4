/*
 * Static helpers that add, update or remove a floating view through the window manager of the
 * application context. Add and update first pass the caller's layout params through
 * processLayoutParams, which picks the window type by SDK level and sets a fixed title. Any
 * exception from the window manager is logged and turned into a false return, or is swallowed for
 * remove.
 */
package com.huawei.appmarket.component.buoywindow.window;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class FloatWindowManager {

    private static final String NOTCH_ID_BUOY_TITLE = "com.huawei.hms.game.buoy";

    private static final String TAG = "FloatWindowManager";

    private static final int ANDROID_7_1 = 25;

    private static final int ANDROID_O = 26;

    public static boolean addView(@NonNull Context context, @NonNull View view,
            @NonNull WindowManager.LayoutParams params) {
        // The annotations are not checked at runtime, so a null argument is caught here and
        // reported as false.
        if (null == context || null == view || null == params) {
            Log.e(TAG, "the param is null, add view failed");
            return false;
        }
        try {
            WindowManager.LayoutParams rightParams = processLayoutParams(params);
            getWindowManager(context).addView(view, rightParams);
        } catch (Exception e) {
            Log.e(TAG, "addView exception", e);
            return false;
        }
        return true;
    }

    public static boolean updateView(@NonNull Context context, @NonNull View view,
            @NonNull WindowManager.LayoutParams params) {
        if (null == context || null == view || null == params) {
            Log.e(TAG, "the param is null, update view failed");
            return false;
        }

        try {
            WindowManager.LayoutParams rightParams = processLayoutParams(params);
            getWindowManager(context).updateViewLayout(view, rightParams);
        } catch (Exception e) {
            Log.e(TAG, "updateView exception", e);
            return false;
        }
        return true;
    }

    public static void removeView(@NonNull Context context, @NonNull View view) {
        if (null == context || null == view) {
            Log.e(TAG, "the param is null, remove view failed");
            return;
        }
        try {
            getWindowManager(context).removeView(view);
        } catch (Exception e) {
            Log.e(TAG, "removeView exception", e);
        }

    }

    private static WindowManager getWindowManager(@NonNull Context context) {
        // The application context is used, not the passed one, so the window manager is not the
        // one of a single activity.
        return (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * The caller's params object is changed in place and then returned.
     */
    private static WindowManager.LayoutParams processLayoutParams(
            @NonNull WindowManager.LayoutParams params) {
        if (Build.VERSION.SDK_INT >= ANDROID_O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // The two checks cover separate ranges. For example, SDK 26 gets TYPE_APPLICATION_OVERLAY
        // and SDK 25 gets TYPE_SYSTEM_ALERT, while SDK 24 keeps whatever type the caller set.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2 || Build.VERSION.SDK_INT == ANDROID_7_1) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // The title is set on every add and update.
        params.setTitle(NOTCH_ID_BUOY_TITLE);
        return params;
    }
}
