/*
 * Reads the current window or display size on Android. It uses the WindowMetrics API on Android R
 * and later, and the Display API before that. getSize returns the area left after removing
 * navigation-bar and display-cutout insets, getRealSize returns the full bounds, and
 * getRealMetrics returns the full bounds plus a density factor packed into an HwWindowMetric. Each
 * public method gets the WindowManager through getWindowManager. When the context, manager or
 * display is null, or an exception is thrown, it logs and returns a zero-filled result, so callers
 * get a value rather than an exception.
 */
package com.huawei.fastapp.utils;

import android.content.Context;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

/**
 * window metric Utils.
 */
public class HwWindowMetricUtils {
    private static final String LOG_TAG = "HwWindowMetricUtils";

    /**
     * The parameters that the window needs to store
     */
    public static class HwWindowMetric {
        /**
         * All three values stay zero until setMetrics runs, and that zero-filled object is what
         * every failure path in getRealMetrics returns.
         */
        private int height;
        private int width;
        private float density;

        /**
         * Takes height before width, the reverse of Point.set, so callers pass rect.height()
         * first.
         */
        public void setMetrics(int height, int width, float density) {
            this.height = height;
            this.width = width;
            this.density = density;
        }

        public int getHeight() {
            return height;
        }

        public float getDensity() {
            return density;
        }

        public int getWidth() {
            return width;
        }

    }

    /**
     * Returns the usable window size in pixels as (width, height). On R and later the insets are
     * read ignoring visibility, so hidden bars still count. With bounds of 1080x2400, an 80-pixel
     * top cutout and a 120-pixel bottom navigation bar, the result is 1080x2200. Before R,
     * Display.getSize supplies the value.
     */
    public static Point getSize(Context context) {
        Point point = new Point();
        if (context == null) {
            FastLogUtils.e(LOG_TAG, "getSize -- context is null");
            return point;
        }
        try {
            WindowManager windowManager = getWindowManager(context);
            if (windowManager == null) {
                FastLogUtils.e(LOG_TAG, "getSize -- windowManager is null");
                return point;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
                Insets insets = metrics.getWindowInsets()
                        .getInsetsIgnoringVisibility(
                        WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
                int insetsWidth = insets.right + insets.left;
                int insetsHeight = insets.top + insets.bottom;
                Rect rect = metrics.getBounds();
                point.set(rect.width() - insetsWidth, rect.height() - insetsHeight);
            } else {
                Display display = windowManager.getDefaultDisplay();
                if (display == null) {
                    FastLogUtils.e(LOG_TAG, "getSize -- defaultDisplay is null");
                    return point;
                }
                display.getSize(point);
            }
        } catch (Exception e) {
            // Any failure here leaves the point as the earlier steps left it, which is (0,0)
            // unless a branch had already filled it.
            FastLogUtils.e(LOG_TAG,
                "getSize -- An Exception occurred while getting getSize Error Message:" + e.getMessage());
        }
        return point;
    }

    /**
     * get current window metrics
     *
     * @param context the context
     * @return current {@link HwWindowMetric}
     */
    public static HwWindowMetric getRealMetrics(Context context) {
        HwWindowMetric metric = new HwWindowMetric();
        if (context == null) {
            FastLogUtils.e(LOG_TAG, "getRealMetrics -- context is null");
            return metric;
        }
        WindowManager windowManager = getWindowManager(context);
        if (windowManager == null) {
            FastLogUtils.e(LOG_TAG, "getRealMetrics -- windowManager is null");
            return metric;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
                // Density is densityDpi divided by the 160 dpi baseline, so 480 dpi gives 3.0. The
                // pre-R branch takes DisplayMetrics.density instead.
                float density = getDensityDpi(context);
                Rect rect = metrics.getBounds();
                metric.setMetrics(rect.height(), rect.width(), density);
            } else {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                Display display = windowManager.getDefaultDisplay();
                if (display == null) {
                    FastLogUtils.e(LOG_TAG, "getRealMetrics -- defaultDisplay is null");
                    return metric;
                }

                // getRealMetrics reports the whole display, including areas taken by system
                // decorations.
                display.getRealMetrics(displayMetrics);
                metric.setMetrics(displayMetrics.heightPixels, displayMetrics.widthPixels, displayMetrics.density);
            }
        } catch (Exception e) {
            FastLogUtils.e(LOG_TAG,
                "getRealMetrics -- An Exception occurred while getting getRealMetrics Error Message:" + e.getMessage());
        }
        return metric;
    }

    /**
     * Returns the density scale factor, or 0 when the context, resources or configuration is
     * missing, and that 0 is stored in HwWindowMetric unchanged. The cast to float comes before
     * the division, so 420 dpi gives 2.625 rather than 2.
     */
    private static float getDensityDpi(Context context) {
        if (context == null) {
            FastLogUtils.e(LOG_TAG, "getDensityDpi -- context is null");
            return 0;
        }
        if (context.getResources() == null) {
            FastLogUtils.e(LOG_TAG, "getDensityDpi -- getResources is null");
            return 0;
        }
        if (context.getResources().getConfiguration() == null) {
            FastLogUtils.e(LOG_TAG, "getDensityDpi -- getConfiguration is null");
            return 0;

        }
        return (float) context.getResources().getConfiguration().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * Returns null for a null context. Otherwise the system service passes through
     * CommonUtils.checkedCast, and every caller treats a null result as failure.
     */
    private static WindowManager getWindowManager(Context context) {
        if (context == null) {
            return null;
        }
        Object service = context.getSystemService(Context.WINDOW_SERVICE);
        return CommonUtils.checkedCast(service, WindowManager.class, true);
    }

    /**
     * Returns the full window bounds with no inset subtraction, so the 1080x2400 window with a
     * cutout and navigation bar yields 1080x2400. Before R, Display.getRealSize reports the whole
     * display.
     */
    public static Point getRealSize(Context context) {
        Point point = new Point();
        if (context == null) {
            FastLogUtils.e(LOG_TAG, "getRealSize -- context is null");
            return point;
        }
        WindowManager windowManager = getWindowManager(context);
        if (windowManager == null) {
            FastLogUtils.e(LOG_TAG, "getRealSize -- windowManager is null");
            return point;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
                Rect rect = metrics.getBounds();
                point.set(rect.width(), rect.height());
            } else {
                Display display = windowManager.getDefaultDisplay();
                if (display == null) {
                    FastLogUtils.e(LOG_TAG, "getRealSize -- defaultDisplay is null");
                    return point;
                }
                display.getRealSize(point);
            }
        } catch (Exception e) {
            FastLogUtils.e(LOG_TAG,
                "getRealSize -- An Exception occurred while getting getRealSize Error Message:" + e.getMessage());
        }
        return point;
    }
}
