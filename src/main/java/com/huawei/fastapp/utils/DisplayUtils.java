/*
 * Reads the pixel size and density of the screen area available to a context and packs them into a
 * ScreenMetrics holder. getRealMetrics gets the WindowManager through getWindowManager. On Android
 * R and later it then takes the current window bounds plus a density computed from the
 * configuration; on older releases it takes the default display's real metrics. Every failure
 * path, including a null context, a missing WindowManager or an exception, logs and returns the
 * holder with its zero defaults rather than null.
 */
package com.huawei.fastapp.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;

/**
 * Display屏幕工具类
 */
public class DisplayUtils {
    //log tag
    private static final String TAG = "s";

    /**
     * 获取显示设备宽高
     *
     * @param context 上下文
     * @return 宽高
     */
    public static ScreenMetrics getRealMetrics(Context context) {
        // Created first so every early return hands back a non-null object whose width, height and
        // density stay 0 until setMetrics runs.
        ScreenMetrics screenMetrics = new ScreenMetrics();
        if (context == null) {
            FastLogUtils.e(TAG, "getRealMetrics -- context is null");
            return screenMetrics;
        }
        WindowManager windowManager = getWindowManager(context);
        if (windowManager == null) {
            FastLogUtils.e(TAG, "getRealMetrics -- windowManager is null");
            return screenMetrics;
        }
        try {
            // From Android R the size comes from the current window bounds; WindowMetrics carries
            // no density here, so getDensity supplies it from the configuration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
                float density = getDensity(context);
                Rect bounds = windowMetrics.getBounds();
                screenMetrics.setMetrics(bounds.height(), bounds.width(), density);
            } else {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay == null) {
                    FastLogUtils.e(TAG, "getRealMetrics -- defaultDisplay is null");
                    return screenMetrics;
                }
                // getRealMetrics fills displayMetrics in place with the display size without
                // subtracting window decor.
                defaultDisplay.getRealMetrics(displayMetrics);
                screenMetrics.setMetrics(displayMetrics.heightPixels, displayMetrics.widthPixels, displayMetrics.density);
            }
        } catch (Exception e) {
            // Any failure inside the try falls through to return whatever setMetrics stored, which
            // is the zero defaults if it never ran.
            FastLogUtils.e(TAG,
                    "getRealMetrics -- An Exception occurred while getting getRealMetrics Error Message:" + e.getMessage());
        }
        return screenMetrics;
    }

    /**
     * Converts densityDpi to a scale factor against the 160 dpi baseline, for example 480 / 160.0
     * = 3.0; each null step along the resources chain yields 0 instead.
     */
    private static float getDensity(Context context) {
        if (context == null) {
            FastLogUtils.e(TAG, "getDensityDpi -- context is null");
            return 0;
        }
        if (context.getResources() == null) {
            FastLogUtils.e(TAG, "getDensityDpi -- getResources is null");
            return 0;
        }
        if (context.getResources().getConfiguration() == null) {
            FastLogUtils.e(TAG, "getDensityDpi -- getConfiguration is null");
            return 0;
        }
        return context.getResources().getConfiguration().densityDpi / 160.0F;
    }

    /**
     * WindowManager
     *
     * @param context Context
     * @return WindowManager
     */
    private static WindowManager getWindowManager(Context context) {
        if (context == null) {
            return null;
        }
        // The system service is passed through SystemUtils.cast with WindowManager.class, and a
        // null result makes getRealMetrics return empty metrics.
        return SystemUtils.cast(context.getSystemService(Context.WINDOW_SERVICE), WindowManager.class, true);
    }

    /**
     * ScreenMetrics
     */
    public static class ScreenMetrics {
        private int width;
        private int height;
        private float density;

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        /**
         * Arguments come in height, width, density order, and both calls in getRealMetrics pass
         * their values in that order.
         */
        public void setMetrics(int height, int width, float density) {
            this.height = height;
            this.width = width;
            this.density = density;
        }
    }
}
