/*
 * Static wrappers around WindowManager for adding, updating and removing overlay views. Add and
 * update first rewrite the params' window type for the running API level and set a fixed window
 * title, then report success as a boolean. A null argument or any exception gives false, and
 * removal reports nothing.
 */
package com.huawei.appmarket.component.buoywindow.window;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class BuoyWindowHelper {
    private static WindowManager getWindowManager(@NonNull Context context) {
        // Always uses the application context, so the same WindowManager serves whichever Context
        // the callers pass.
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public static boolean addWindowView(@NonNull Context context, @NonNull View view,
                                        @NonNull WindowManager.LayoutParams layoutParams) {
        if (null == context || null == view || null == layoutParams) {
            return false;
        }
        boolean isSuccess;
        try {
            WindowManager.LayoutParams params = adjustLayoutParams(layoutParams);
            getWindowManager(context).addView(view, params);
            isSuccess = true;
        } catch (Exception ex) {
            isSuccess = false;
        }
        return isSuccess;
    }

    public static void removeWindowView(@NonNull Context context, @NonNull View view) {
        if (null == context || null == view) {
            return;
        }
        try {
            // WindowManager throws when the view is not attached, and the empty catch absorbs
            // that, so callers can remove a view that may already be gone.
            getWindowManager(context).removeView(view);
        } catch (Exception ex) {
        }
    }

    public static boolean updateWindowView(@NonNull Context context, @NonNull View view,
                                           @NonNull WindowManager.LayoutParams layoutParams) {
        if (null == context || null == view || null == layoutParams) {
            return false;
        }
        boolean isSuccess;
        try {
            WindowManager.LayoutParams params = adjustLayoutParams(layoutParams);
            getWindowManager(context).updateViewLayout(view, params);
            isSuccess = true;
        } catch (Exception ex) {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Mutates and returns the caller's params object, so the type and title stay on params the
     * caller keeps. API 18 and lower, or API 25, get TYPE_PHONE; API 26 and higher get the value
     * held in TYPE_APPLICATION_OVERLAY; any other level keeps the type the params were built with.
     */
    private static WindowManager.LayoutParams adjustLayoutParams(@NonNull WindowManager.LayoutParams layoutParams) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int TYPE_APPLICATION_OVERLAY = 0x7f6;
            layoutParams.type = TYPE_APPLICATION_OVERLAY;
        }
        layoutParams.setTitle("com.huawei.hms.game.buoy");
        return layoutParams;
    }
}
