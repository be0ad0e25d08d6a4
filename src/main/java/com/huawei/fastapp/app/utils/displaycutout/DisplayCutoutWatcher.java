/*
 * Keeps a window's content clear of a screen notch when the activity asks to draw into the
 * short-edge cutout area. watchDisplayCutout is the entry point: it checks the notch setting and
 * the requested mode, then either sets the platform cutout mode on Android P and above, or, on
 * older releases, queries the notch, sets a cutout mode and installs an insets listener on the
 * decor view. That listener pads the decor view's left or right edge by the notch width depending
 * on rotation. It adds this to padding values that the instance captures once and keeps across
 * calls.
 */
package com.huawei.fastapp.app.utils.displaycutout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.huawei.fastapp.utils.FastLogUtils;
import androidx.core.view.OnApplyWindowInsetsListener;

public class DisplayCutoutWatcher {
    private static final String LOG_TAG = "DisplayCutoutWatcher";

    /**
     * Extra padding per edge, added to the captured original padding; only the left value is ever
     * nonzero, and the ROTATION_270 branch applies it to the right edge instead.
     */
    private int needPaddingLeft = 0;
    private int needPaddingTop = 0;
    private int needPaddingRight = 0;
    private int needPaddingBottom = 0;

    /**
     * Integer.MIN_VALUE marks a baseline not yet captured; only the left field is tested, because
     * all four are written together.
     */
    private int originPaddingLeft = Integer.MIN_VALUE;
    private int originPaddingRight = Integer.MIN_VALUE;
    private int originPaddingTop = Integer.MIN_VALUE;
    private int originPaddingBottom = Integer.MIN_VALUE;

    /**
     * Lets callers use getWindow().getDecorView() afterwards without further null checks.
     */
    private boolean isDecorViewReady(Activity activity) {
        if (activity == null) {
            return false;
        }

        if (activity.getWindow() == null) {
            return false;
        }

        final View decorView = activity.getWindow().getDecorView();
        if (decorView == null) {
            return false;
        }

        return true;
    }

    /**
     * Falls back to ROTATION_0 when there is no context or window service, which makes the
     * listener restore the original padding.
     */
    private int getDisplayRotation(Context context) {
        if (context != null) {
            Object windowObj = context.getSystemService(Context.WINDOW_SERVICE);
            if (windowObj instanceof WindowManager) {
                return ((WindowManager) windowObj).getDefaultDisplay().getRotation();
            }
        }
        return Surface.ROTATION_0;
    }

    /**
     * True for a missing activity, window or decor view; otherwise true only when the global
     * setting below reads 0 and both the HIDE_NAVIGATION and LAYOUT_HIDE_NAVIGATION flags are
     * clear. Every other combination returns false.
     */
    private boolean isNavigationBarHidden(Activity activity) {
        if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            return true;
        }

        if (Settings.Global.getInt(activity.getContentResolver(), "navigationbar_is_min", 0) == 0) {
            int uiVisible = activity.getWindow().getDecorView().getSystemUiVisibility();

            if ((uiVisible & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                return false;
            }
            if ((uiVisible & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                    != View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes absolute values, so callers pass the original padding plus any notch offset, not a
     * delta.
     */
    private void applyPadding(View view, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (view != null) {
            FastLogUtils.d(LOG_TAG, "set padding view:" + view.toString());
            FastLogUtils.d(LOG_TAG, "set padding left:" + String.valueOf(paddingLeft) +
                    " top:" + String.valueOf(paddingTop) + " right:" + String.valueOf(paddingRight) +
                    " bottom:" + String.valueOf(paddingBottom));

            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * notchSize[1] is used as the notch width, so the array needs at least two entries.
     */
    @SuppressLint("NewApi")
    private void watchHuaweiNotch(Activity activity, int mode, int[] notchSize){
        if (!isDecorViewReady(activity)) {
            FastLogUtils.i(LOG_TAG, "watchInternalHuawei checkDecorView failed return");
            return;
        }
        final View decorView = activity.getWindow().getDecorView();

        // Records the baseline only once, so later calls do not treat already-padded values as
        // original and stack the notch offset twice.
        if (originPaddingLeft == Integer.MIN_VALUE) {
            originPaddingLeft = decorView.getPaddingLeft();
            originPaddingTop = decorView.getPaddingTop();
            originPaddingRight = decorView.getPaddingRight();
            originPaddingBottom = decorView.getPaddingBottom();
        }

        needPaddingLeft = notchSize[1];
        needPaddingTop = 0;
        needPaddingRight = 0;
        needPaddingBottom = 0;

        // Runs on each insets dispatch, so the padding follows rotation. Example with zero
        // original padding and notchSize[1] = 80: ROTATION_90 gives left 80; ROTATION_270 gives
        // right 80, or nothing extra if the navigation bar reads as hidden; other rotations
        // restore zero.
        ViewCompat.setOnApplyWindowInsetsListener(decorView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
                // Exceptions are logged and swallowed so the insets still reach the default
                // handling.
                try {
                    FastLogUtils.d(LOG_TAG, "watchInternalHuawei mNeedPaddingLeft" +
                            String.valueOf(needPaddingLeft) + "   " + String.valueOf(needPaddingTop) +"   " +
                            String.valueOf(needPaddingRight) + "   " + String.valueOf(needPaddingBottom));
                    FastLogUtils.d(LOG_TAG, "watchInternalHuawei  mOriginPaddingLeft" +
                            String.valueOf(originPaddingLeft) + "   " + String.valueOf(originPaddingTop) + "   " +
                            String.valueOf(originPaddingRight) + "   " + String.valueOf(originPaddingBottom));
                    FastLogUtils.d(LOG_TAG, "watchInternalHuawei  windowInsets" +
                            String.valueOf(windowInsets.getSystemWindowInsetLeft()) + "   " + String.valueOf(windowInsets.getSystemWindowInsetTop()) + "   " +
                            String.valueOf(windowInsets.getSystemWindowInsetRight()) + "   " +String.valueOf(windowInsets.getSystemWindowInsetBottom()));

                    int rotation = getDisplayRotation(activity);
                    boolean isNavigationHidden = isNavigationBarHidden(activity);

                    if (rotation == Surface.ROTATION_90) {
                        applyPadding(decorView,
                                originPaddingLeft + needPaddingLeft, originPaddingTop,
                                originPaddingRight + needPaddingRight, originPaddingBottom);
                    } else if (rotation == Surface.ROTATION_270) {
                        if (!isNavigationHidden) {
                            FastLogUtils.d(LOG_TAG, "watchInternalHuawei set right padding");
                            applyPadding(decorView,
                                    originPaddingLeft + needPaddingRight, originPaddingTop,
                                    originPaddingRight + needPaddingLeft, originPaddingBottom);
                        } else {
                            applyPadding(decorView,
                                    originPaddingLeft + needPaddingRight, originPaddingTop,
                                    originPaddingRight, originPaddingBottom);
                        }
                    } else {
                        applyPadding(decorView, originPaddingLeft, originPaddingTop,
                                originPaddingRight, originPaddingBottom);
                    }
                } catch (Exception e) {
                    FastLogUtils.e(LOG_TAG, "watchInternalHuawei onApplyWindowInsets exception ");
                }

                return ViewCompat.onApplyWindowInsets(v, windowInsets);
            }
        });
    }

    /**
     * Each check returns early on failure. A non-default notch setting forces the NEVER cutout
     * mode, and only the SHORT_EDGES mode goes further.
     */
    public void watchDisplayCutout(Activity activity, int mode) {

        if (!DisplayCutoutUtils.isNotchStatusDefault(activity)) {
            FastLogUtils.i(LOG_TAG, "notch status off return");
            DisplayCutoutUtils.setDisplayCutoutMode(activity, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
            return;
        }

        if (mode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
            FastLogUtils.i(LOG_TAG, "mode is not LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES return " + String.valueOf(mode));
            return;
        }

        // On Android P and above only the platform mode is set, and no padding listener is
        // installed.
        if (DisplayCutoutUtils.isAndroidPOrAbove()) {
            if (!DisplayCutoutUtils.setDisplayCutoutModeAndroid(activity, mode)) {
                FastLogUtils.i(LOG_TAG, "setDisplayCutoutModeAndroid failed return " + String.valueOf(mode));
                return;
            }
        } else {
            // Older releases need a notch, a valid size and the cutout mode applied, in that
            // order, before the listener is attached.
            if (!DisplayCutoutUtils.queryHasNotchInScreen(activity)) {
                FastLogUtils.i(LOG_TAG, "isNotchScreen failed return " + String.valueOf(mode));
                return;
            }

            int[] notchSize = DisplayCutoutUtils.getNotchSize(activity);
            if (!DisplayCutoutUtils.hasNotchSize(notchSize)) {
                FastLogUtils.i(LOG_TAG, "checkNotchSize failed return ");
                return;
            }

            if (!DisplayCutoutUtils.setDisplayCutoutModeHuawei(activity, mode)) {
                FastLogUtils.i(LOG_TAG, "setDisplayCutoutModeHuawei failed return " + String.valueOf(mode));
                return;
            }

            watchHuaweiNotch(activity, mode, notchSize);
        }
    }
}
