/*
 * Static helpers change an Android window's system bar colors and switch the bars' icons between
 * light and dark through the decor view's system UI visibility flags. setTextColor runs the status
 * bar and navigation bar methods in turn. Each of those returns early on a null window or too old
 * an API level, then hands its own light flag to setLightFlag.
 */
package com.huawei.appmarket.support.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * 状态栏与导航栏的颜色和文字颜色。文字颜色模式：1 表示深色背景配浅色文字，0 表示浅色背景配深色文字。
 */
public final class StatusBarColor {
    /**
     * 深色背景，浅色文字
     */
    public static final int TEXT_COLOR_LIGHT_ON_DARK = 1;

    private StatusBarColor() {
    }

    /**
     * 系统是否支持修改状态栏文字颜色
     */
    public static boolean isNewHwHint() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 同时设置状态栏与导航栏的文字颜色
     */
    public static void setTextColor(Window window, int textColorMode) {
        setStatusBarTextColor(window, textColorMode);
        setNaviBarTextColor(window, textColorMode);
    }

    /**
     * 设置状态栏文字颜色；系统不支持时不做处理
     */
    public static void setStatusBarTextColor(Window window, int textColorMode) {
        if (window == null || !isNewHwHint()) {
            return;
        }
        setLightFlag(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, textColorMode);
    }

    /**
     * 设置导航栏文字（按键）颜色；Android O 以下不做处理
     */
    public static void setNaviBarTextColor(Window window, int textColorMode) {
        // The light navigation bar flag exists only from API 26, so this check is stricter than
        // the API 23 check in isNewHwHint.
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        setLightFlag(window, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, textColorMode);
    }

    /**
     * 透明状态栏：内容铺到状态栏下方
     */
    public static void setTranslucentStatus(Window window) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        // ORing into the current value keeps flags set elsewhere, such as a light status bar flag.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 设置状态栏与导航栏的背景色
     */
    public static void changeStatusNavigBarColor(Activity activity, int statusBarColor, int navigationBarColor) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
    }

    private static void setLightFlag(Window window, int lightFlag, int textColorMode) {
        View decorView = window.getDecorView();
        // Read-modify-write changes only lightFlag: with a light status bar flag of 0x2000 and
        // visibility 0x2000, mode 1 gives 0, while mode 0 or any other value leaves 0x2000.
        int visibility = decorView.getSystemUiVisibility();
        if (textColorMode == TEXT_COLOR_LIGHT_ON_DARK) {
            visibility &= ~lightFlag;
        } else {
            visibility |= lightFlag;
        }
        decorView.setSystemUiVisibility(visibility);
    }

    /**
     * 按窗口给出界面可见性标志
     */
    public interface IUiVisibility {
        int getUiVisibility(Window window);
    }
}
