/*
 * Thin static facade whose four methods each forward their arguments unchanged to one
 * StatusBarStyler method, returning its result where there is one.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.view.Window;

import androidx.annotation.ColorRes;

public class StatusBarHelper {

    public static void setBarColors(Activity activity, @ColorRes int statusBarColor, @ColorRes int navigationBarColor) {
        StatusBarStyler.changeStatusBarColor(activity, statusBarColor, navigationBarColor);
    }

    public static boolean isImmersive() {
        return StatusBarStyler.isStatusBarStyleSupported();
    }

    public static void setTextColor(Window window, int textColor) {
        StatusBarStyler.setLightStatusBar(window, textColor);
    }

    public static void setLightMode(Window window) {
        StatusBarStyler.setTranslucentStatusBar(window);
    }
}
