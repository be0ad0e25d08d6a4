package com.tortetia.litegames;

import android.app.Activity;
import android.view.Window;

import androidx.annotation.ColorRes;

public class StatusBarHelper {

    public static void setBarColors(Activity activity, @ColorRes int statusBarColor, @ColorRes int navigationBarColor) {
        WindowFlagsApi.setBarColors(activity, statusBarColor, navigationBarColor);
    }

    public static boolean isImmersive() {
        return WindowFlagsApi.isImmersive();
    }

    public static void setTextColor(Window window, int textColor) {
        WindowFlagsApi.setTextColor(window, textColor);
    }

    public static void setLightMode(Window window) {
        WindowFlagsApi.setLightMode(window);
    }
}
