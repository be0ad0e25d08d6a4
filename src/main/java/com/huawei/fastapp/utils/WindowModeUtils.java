package com.huawei.fastapp.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.tortetia.litegames.ScreenModeManager;

/**
 * Window mode of the host's loader: while the screen mode is on, the loader window is transparent
 * and laid out by the mode (half screen at the bottom, else the whole screen), so the page draws
 * its own background.
 */
public class WindowModeUtils {
    private static final String TAG = "WindowModeUtils";

    private WindowModeUtils() {
    }

    public static boolean isEnabled() {
        return ScreenModeManager.isEnabled();
    }

    /**
     * Lays out the window for the current screen mode; a null window is ignored.
     */
    public static void apply(Window window) {
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ScreenModeManager manager = ScreenModeManager.getInstance();
        boolean halfScreen = manager != null
            && manager.getScreenMode() == ScreenModeManager.ScreenMode.HALF_SCREEN;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = halfScreen
            ? ScreenUtils.getScreenHeight(window.getContext()) / 2 : WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = halfScreen ? Gravity.BOTTOM : Gravity.FILL;
        window.setAttributes(params);
        FastLogUtils.d(TAG, "apply window mode, halfScreen = " + halfScreen);
    }
}
