/*
 * Static wrappers that hand window and status bar styling to StatusBarStyler under different
 * names.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.view.Window;

import androidx.annotation.ColorRes;

public class WindowUiUtils {

    public static void setBarColors(Activity activity, @ColorRes int statusBarColor, @ColorRes int navigateBarColor) {
        StatusBarStyler.changeStatusBarColor(activity, statusBarColor, navigateBarColor);
    }

    public static boolean isImmersive() {
        return StatusBarStyler.isStatusBarStyleSupported();
    }

    /**
     * The int color passes through to setLightStatusBar unchanged.
     */
    public static void setWindowColor(Window w, int color) {
        StatusBarStyler.setLightStatusBar(w, color);
    }

    public static void setFullScreen(Window w) {
        StatusBarStyler.setTranslucentStatusBar(w);
    }
}
