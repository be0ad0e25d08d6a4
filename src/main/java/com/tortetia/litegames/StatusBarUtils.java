/*
 * Adjusts the system bars of an Activity or Window: their colors, whether content lays out behind
 * them, and whether status bar icons are drawn dark. Each Activity method returns early below API
 * 21 and then delegates to its Window variant, which assumes API 21 and does no version check
 * itself. Dark icons are tried through two reflection-based vendor hooks and then the standard
 * light-status-bar flag on API 23+, so one call can set more than one mechanism.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.RequiresApi;

import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * status bar utils
 *
 */
public class StatusBarUtils {
    private static final String TAG = "hs1";

    /**
     * setNavigationBarColor, support 5.0+
     *
     * @param activity app
     * @param color color
     */
    public static void setNavigationBarColor(Activity activity, @ColorInt int color) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        setNavigationBarColorWindow(activity.getWindow(), color);
    }

    /**
     * setNavigationBarColor, support 5.0+
     *
     * @param window window
     * @param color color
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setNavigationBarColorWindow(Window window, @ColorInt int color) {
        // System bar colors show only while the window draws the bar backgrounds, so the flag is
        // added before the color is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
    }

    /**
     * setStatusBarColor, support 5.0+
     *
     * @param activity app
     * @param color color
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        setStatusBarColorWindow(activity.getWindow(), color);
    }

    /**
     * setStatusBarColor, support 5.0+
     *
     * @param window window
     * @param color color
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColorWindow(Window window, @ColorInt int color) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * lay out behind a transparent navigation bar, support 5.0+
     *
     * @param activity app
     */
    public static void setTransparentNavigationBar(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        setTransparentNavigationBarWindow(activity.getWindow());
    }

    /**
     * lay out behind a transparent navigation bar
     * @param window window
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setTransparentNavigationBarWindow(Window window){
        // update system window flags
        View decorView = window.getDecorView();
        // Flags are OR-ed into the current visibility so existing bits survive.
        // LAYOUT_HIDE_NAVIGATION lets content extend under the navigation bar, and LAYOUT_STABLE
        // keeps the reported insets fixed as bars show or hide.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // update color to transparent
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    /**
     * lay out behind a transparent status bar, support 5.0+
     *
     * @param activity app
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        setTransparentStatusBarWindow(activity.getWindow());
    }

    /**
     * lay out behind a transparent status bar
     * @param window window
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setTransparentStatusBarWindow(Window window){
        View decorView = window.getDecorView();
        // Same pattern for the status bar: LAYOUT_FULLSCREEN lets content draw beneath it, and
        // making the bar transparent lets that content show through.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 设置 Status Bar 文字/图标为暗色
     *
     * @param activity        app
     * @param darkMode        是否把状态栏文字及图标颜色设置为暗色
     * @return boolean 成功执行返回true
     *
     */
    public static boolean setStatusBarDarkMode(Activity activity, boolean darkMode) {
        return setStatusBarDarkModeWindow(activity.getWindow(), darkMode);
    }

    /**
     * 设置 Status Bar 文字/图标为暗色
     *
     * @param window        window
     * @param darkMode        是否把状态栏文字及图标颜色设置为暗色
     * @return boolean 成功执行返回true
     *
     */
    public static boolean setStatusBarDarkModeWindow(Window window, boolean darkMode) {
        //try miui
        if (setMiuiStatusBarDarkMode(window, darkMode)) {
            // After a vendor hook succeeds, the standard flag is set as well and its result
            // ignored, so the call returns true even below API 23.
            setLightStatusBarFlag(window, darkMode);
            return true;
        }
        //try meizu
        if (setMeizuStatusBarDarkMode(window, darkMode)) {
            setLightStatusBarFlag(window, darkMode);
            return true;
        }
        //try 6.0
        return setLightStatusBarFlag(window, darkMode);
    }

    /**
     * darkMode true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which requests dark icons on a light
     * bar; false clears only that bit. Below API 23 it changes nothing and returns false.
     */
    private static boolean setLightStatusBarFlag(Window window, boolean darkMode) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            View view = window.getDecorView();
            int vis = view.getSystemUiVisibility();
            if (darkMode) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            view.setSystemUiVisibility(vis);
            return true;
        }
        return false;
    }

    /**
     * Loads a LayoutParams class by name, reads its static flag value and calls setExtraFlags(int,
     * int) on the window's runtime class. Any reflective failure, including an absent class or
     * method, is logged and returns false so the next mechanism is tried.
     */
    private static boolean setMiuiStatusBarDarkMode(Window window, boolean darkMode) {
        Class<? extends Window> clazz = window.getClass();
        try {
            int darkModeFlag;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (darkMode) {
                // The flag is always the second argument; the first is the flag to set it or 0 to
                // clear it.
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
            return true;
        } catch (Exception e) {
            FastLogUtils.w(TAG, "exception");
            return false;
        }
    }


    /**
     * Reads a static bit and an instance flags field from WindowManager.LayoutParams by
     * reflection, sets or clears that bit in the window's current attributes and writes them back.
     * Missing fields or access failures return false.
     */
    @SuppressWarnings("ConstantConditions")
    private static boolean setMeizuStatusBarDarkMode(Window window, boolean darkMode) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            // setAccessible allows reading and writing declared fields that are not public.
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (darkMode) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // Changes to the LayoutParams object take effect only once it is passed back to
            // setAttributes.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            FastLogUtils.w(TAG, "exception");
            return false;
        }
    }
}
