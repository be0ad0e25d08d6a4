package com.tortetia.litegames;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Layout steps shared by the float windows that sit above a game activity.
 */
public class WindowLayoutHelper {
    private static final String TAG = "WindowLayoutHelper";

    /**
     * Anchors the window at the top left, so that x and y count in pixels from there whatever the
     * layout direction.
     */
    public static void applyDefaults(WindowManager.LayoutParams params) {
        params.gravity = Gravity.LEFT | Gravity.TOP;
    }

    /**
     * Pushes params to the window of view. A view that is not in a window yet is left alone; its
     * params are used when it is added.
     */
    public static void updateWindowLayout(WindowManager windowManager, View view, WindowManager.LayoutParams params) {
        if (windowManager == null || view == null || !view.isAttachedToWindow()) {
            Logger4.warn(TAG, "updateWindowLayout, view is not attached to a window");
            return;
        }
        windowManager.updateViewLayout(view, params);
    }
}
