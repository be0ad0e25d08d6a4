/*
 * Static access point for a screen mode and the touch and generic-motion listeners attached to it.
 * getInstance returns the shared instance as it is, which may be null, so callers must check it.
 * isCurrentPackage and isHalfScreen combine this stored state with caller input to answer queries.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

public class ScreenModeManager {
    private static boolean enabled = false;

    private static ScreenModeManager instance;

    private ScreenMode screenMode;

    /**
     * Both listeners are null until set, and their getters return null until then.
     */
    private View.OnGenericMotionListener motionListener = null;

    private View.OnTouchListener touchListener = null;

    private String packageName;

    public enum ScreenMode {
        FULL_SCREEN,
        HALF_SCREEN,
        COLLAPSE,
        NONE
    }

    /**
     * Never creates an instance; returns null until one has been assigned.
     */
    public static ScreenModeManager getInstance() {
        return instance;
    }

    /**
     * True only when an instance exists with a non-empty package name equal to packageName.
     */
    public static boolean isCurrentPackage(String packageName) {
        ScreenModeManager screenModeManager = instance;
        return (screenModeManager == null || TextUtils.isEmpty(screenModeManager.packageName) || !instance.packageName.equals(packageName)) ? false : true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public ScreenMode getScreenMode() {
        return this.screenMode;
    }

    public View.OnGenericMotionListener getMotionListener() {
        return this.motionListener;
    }

    public View.OnTouchListener getTouchListener() {
        return this.touchListener;
    }

    public boolean isHalfScreen(Context context) {
        // Both conditions must hold: the context's class name contains "Half", as in one named
        // HalfScreenActivity, and the stored mode is HALF_SCREEN. Calling equals on the constant
        // tolerates a null screenMode.
        return context.getClass().getSimpleName().contains("Half") && ScreenMode.HALF_SCREEN.equals(getScreenMode());
    }

    public void setOnMotionListener(View.OnGenericMotionListener onGenericMotionListener) {
        this.motionListener = onGenericMotionListener;
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }
}
