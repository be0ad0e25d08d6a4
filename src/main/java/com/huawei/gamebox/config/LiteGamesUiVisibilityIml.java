/*
 * Chooses status-bar UI flags for a window. Every case gets the light status-bar flag, and windows
 * of a main activity also get full-screen layout.
 */
package com.huawei.gamebox.config;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.huawei.appmarket.framework.MainActivityBase;
import com.huawei.appmarket.support.util.StatusBarColor;

public class LiteGamesUiVisibilityIml implements StatusBarColor.IUiVisibility {

    @Override
    public int getUiVisibility(Window window) {
        if (null == window) {
            // Without a window there is nothing to inspect, so only the light status-bar flag is
            // returned.
            return View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        if (window.getContext() instanceof MainActivityBase) {
            // Fitting system windows keeps the first content view clear of the status bar once the
            // layout goes full screen.
            if (((ViewGroup) window.getDecorView().findViewById(android.R.id.content)).getChildCount() > 0) {
                ((ViewGroup) window.getDecorView().findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(true);
            }
            return View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        return View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }
}
