/*
 * Static helpers for sizing and placing the float window: the real and app-visible screen
 * dimensions, a cached status bar height, and checks on layout flags and cutout settings that
 * decide the top space to reserve and whether a window on a screen edge needs repositioning. The
 * status bar height is shared static state: getStatusBarHeight fills it lazily from an internal
 * Android dimension, setStatusBarHeight zeroes it for full-screen activities or marks it for
 * re-reading, and refreshTopBarHeight reads it, then adjusts for notch screens and overlay flags.
 */
package com.huawei.litegames.service.floatwindow.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.tortetia.litegames.CutoutHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * window util
 */
public class PetalFloatWindowUtil {

    private static final String TAG = "PetalFloatWindowUtil";

    private static final int STATUS_NOT_INIT = -1;

    /**
     * -1 means not yet read; any failure to read caches 0, so the reflection is not retried.
     */
    private static int statusBarHeight = STATUS_NOT_INIT;

    /**
     * Calls Display.getRealMetrics through reflection to get the full physical size, system bars
     * included; a null context or a reflection failure returns metrics with all fields zero.
     */
    public static DisplayMetrics getFullDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (context == null) {
            return metrics;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, metrics);
        } catch (ClassNotFoundException e) {
            HiAppLog.e(TAG, "get full display metrics error, ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            HiAppLog.e(TAG, "get full display metrics error, NoSuchMethodException");
        } catch (IllegalAccessException e) {
            HiAppLog.e(TAG, "get full display metrics error, IllegalAccessException");
        } catch (IllegalArgumentException e) {
            HiAppLog.e(TAG, "get full display metrics error, IllegalArgumentException");
        } catch (InvocationTargetException e) {
            HiAppLog.e(TAG, "get full display metrics error, InvocationTargetException");
        }
        return metrics;
    }

    /**
     * getMetrics gives the app-visible area, which can be smaller than getFullDisplayMetrics when
     * system bars take space.
     */
    public static int getScreenH(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenW(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    private static int getStatusBarHeight(Context context) {
        if (statusBarHeight == STATUS_NOT_INIT) {
            try {
                // Reads the internal status_bar_height resource id by reflection, then resolves it
                // to pixels for this context's density.
                Class<?> rClass = Class.forName("com.android.internal.R$dimen");
                Object object = rClass.newInstance();
                int position = (Integer) (rClass.getField("status_bar_height").get(object));
                statusBarHeight = context.getResources().getDimensionPixelSize(position);
            } catch (ClassNotFoundException e) {
                statusBarHeight = 0;
                HiAppLog.e(TAG, "getStatusBarHeight ClassNotFoundException");
            } catch (InstantiationException e) {
                statusBarHeight = 0;
                HiAppLog.e(TAG, "getStatusBarHeight InstantiationException");
            } catch (IllegalAccessException e) {
                statusBarHeight = 0;
                HiAppLog.e(TAG, "getStatusBarHeight IllegalAccessException");
            } catch (NoSuchFieldException e) {
                statusBarHeight = 0;
                HiAppLog.e(TAG, "getStatusBarHeight NoSuchFieldException");
            } catch (Exception e) {
                statusBarHeight = 0;
                HiAppLog.e(TAG, "getStatusBarHeight Exception");
            }
        }
        return statusBarHeight;
    }

    public static int getTotalWidth(Context cx) {
        return getFullDisplayMetrics(cx).widthPixels;
    }

    /**
     * True only when the app adapts to the notch area and the window sits on an edge of the
     * visible screen along the current axis, e.g. in portrait y equal to 0 or to the visible
     * height qualifies while x is ignored.
     */
    public static boolean isNeedReSetPosition(Context context, WindowManager.LayoutParams layoutParams) {
        if (context == null) {
            return false;
        }
        String packageName = context.getPackageName();
        boolean adaptNotchArea = CutoutHelper.getInstance().isAdaptNotchArea(context, packageName);
        if (!adaptNotchArea) {
            return false;
        }
        int currentOrientation = context.getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE
                && (layoutParams.x == 0 || layoutParams.x == getScreenW(context))) {
            return true;
        } else {
            return currentOrientation == Configuration.ORIENTATION_PORTRAIT
                    && (layoutParams.y == 0 || layoutParams.y == getScreenH(context));
        }
    }

    public static boolean isOverStatus(WindowManager.LayoutParams attrs) {
        if (attrs != null) {
            // The window counts as over the status bar only when all three flags are set; if any
            // one is missing the result is false.
            int layoutFlags = (WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            if ((attrs.flags & layoutFlags) == layoutFlags) {
                return true;
            }
        }
        return false;
    }

    /**
     * On a portrait cutout screen, an activity that does not use the notch area gets the cutout
     * height; any window carrying the overlay flags gets 0, except an activity on a cutout screen;
     * every other case returns the cached status bar height.
     */
    public static int refreshTopBarHeight(Context context, WindowManager.LayoutParams layoutParams) {
        int statusBarHeight = getStatusBarHeight(context);
        if (CutoutHelper.getInstance().isCutoutPortScreen(context)) {
            if (context instanceof Activity) {
                if (!CutoutHelper.getInstance().isActivityUseNotchArea((Activity) context)) {
                    statusBarHeight = CutoutHelper.getInstance().getCutoutHeight(context);
                }
            } else if (isOverStatus(layoutParams)) {
                statusBarHeight = 0;
            }
        } else {
            if (isOverStatus(layoutParams)) {
                statusBarHeight = 0;
            }
        }
        return statusBarHeight;
    }

    public static void setStatusBarHeight(Context context) {
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            // Masks every other flag away so only FLAG_FULLSCREEN is compared.
            int flags = window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (flags == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                // For an activity that is not full screen, the cached value is left unchanged.
                statusBarHeight = 0;
            }
        } else {
            // A context that is not an activity forces a fresh read on the next getStatusBarHeight
            // call.
            statusBarHeight = STATUS_NOT_INIT;
        }
    }

    public static void updateViewLayoutPosition(@NonNull WindowManager wm,
                                                @NonNull View view,
                                                @NonNull WindowManager.LayoutParams layoutParams) {
        try {
            // updateViewLayout throws when the view is not attached to this window manager; the
            // exception is logged and not rethrown.
            wm.updateViewLayout(view, layoutParams);
        } catch (Exception e) {
            HiAppLog.e(TAG, "updateViewLayoutPosition exception:" + e);
        }
    }
}
