/*
 * Static display helpers. They convert dp to px using cached display metrics and read the full
 * screen size through a reflective call to Display.getRealMetrics. Two more methods set cutout and
 * side-display modes on WindowManager.LayoutParams through reflection. When the reflection fails,
 * the metrics or params are left at their defaults.
 */
package com.huawei.appmarket.component.buoywindow.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class DisplayUtil {
    /**
     * Filled on the first dpToPx call and never refreshed, so the density of that first context is
     * used for every later conversion.
     */
    private static DisplayMetrics displayMetrics;

    public static int dpToPx(Context context, int dp) {
        if (displayMetrics == null) {
            displayMetrics = getDisplayMetrics(context);
        }
        // The cast truncates: 58 dp at density 2.75 is 159.5, which becomes 159 px.
        return (int) (dp * displayMetrics.density);
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // With a null context the metrics keep the zero values of a new DisplayMetrics. Because
        // they are cached, every later dpToPx call then returns 0.
        if (context != null) {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    private static DisplayMetrics getRealDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (context == null) {
            return displayMetrics;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // If the reflective call fails, the metrics stay zero, so getRealHeight and getRealWidth
        // return 0. They also return 0 for a null context.
        try {
            Class<?> display1 = Class.forName("android.view.Display");
            Method getRealMetrics = display1.getMethod("getRealMetrics", DisplayMetrics.class);
            getRealMetrics.invoke(display, displayMetrics);
        } catch (Exception e) {
            String string = "get full display metrics error!" + e.toString();
        }
        return displayMetrics;
    }

    public static int getRealHeight(Context context) {
        DisplayMetrics metrics = getRealDisplayMetrics(context);
        return metrics.heightPixels;
    }

    public static int getRealWidth(Context context) {
        DisplayMetrics metrics = getRealDisplayMetrics(context);
        return metrics.widthPixels;
    }

    public static void enableCutoutMode(WindowManager.LayoutParams layoutParams) {
        try {
            // Any exception, such as the field not existing on the runtime class, is ignored and
            // leaves layoutParams unchanged.
            Field field = layoutParams.getClass().getDeclaredField("layoutInDisplayCutoutMode");
            field.setInt(layoutParams, 1);
        } catch (Exception ignore) {
            // 没获取到内嵌刘海屏属性
        }
    }

    public static void enableSideDisplayMode(WindowManager.LayoutParams layoutParams) {
        try {
            // Wraps the params in LayoutParamsEx and sets side mode 1. Only the listed reflection
            // exceptions are caught; any other exception reaches the caller.
            Class<?> layoutparamsExClass = Class.forName("com.huawei.android.view.WindowManagerEx$LayoutParamsEx");
            Object layoutparamsexObj = layoutparamsExClass.getDeclaredConstructor(WindowManager.LayoutParams.class).newInstance(layoutParams);
            Method setDisplaySideMode = layoutparamsExClass.getDeclaredMethod("setDisplaySideMode", int.class);
            setDisplaySideMode.invoke(layoutparamsexObj, 1);
        } catch (InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException |
                 ClassNotFoundException ignored) {
            // 没获取到折叠屏扩屏属性
        }
    }
}
