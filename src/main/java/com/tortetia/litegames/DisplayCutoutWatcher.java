/*
 * Decides whether an activity may draw into the screen cutout and, on the non-platform path, pads
 * the activity's decor view so content stays clear of the notch as the screen turns.
 * watchDisplayCutout is the entry point. It checks the notch switch, the requested mode and the
 * notch size through NotchScreenUtils. It then either sets the mode through the platform or hands
 * off to watchHuaweiCutout. That method records the decor view's starting padding once, stores the
 * extra amount to add and installs an insets listener, which rewrites the padding from these
 * fields on each insets pass, using the current rotation and navigation bar state.
 */
package com.tortetia.litegames;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.huawei.fastapp.utils.FastLogUtils;

public class DisplayCutoutWatcher {

    private static final String TAG = "DisplayCutoutWatcher";
    //需要添加的padding
    private int mNeedPaddingLeft = 0;
    private int mNeedPaddingTop = 0;
    private int mNeedPaddingRight = 0;
    private int mNeedPaddingBottom = 0;
    //一开始的padding
    private int mOriginPaddingLeft = Integer.MIN_VALUE;
    private int mOriginPaddingRight = Integer.MIN_VALUE;
    private int mOriginPaddingTop = Integer.MIN_VALUE;
    private int mOriginPaddingBottom = Integer.MIN_VALUE;

    /**
     * Returns true only when the activity, its window and its decor view are all present.
     */
    private boolean isDecorViewAvailable(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.getWindow() == null) {
            return false;
        }
        if (activity.getWindow().getDecorView() == null) {
            return false;
        }
        return true;
    }

    /**
     * 获取屏幕旋转状态
     */
    private int getDisplayRotation(Context context) {
        // Falls back to 0, the value of Surface.ROTATION_0, when there is no context or the
        // service is not a WindowManager, so the listener then restores the original padding.
        if (context != null) {
            Object systemService = context.getSystemService(Context.WINDOW_SERVICE);
            if (systemService instanceof WindowManager) {
                WindowManager windowManager = (WindowManager) systemService;
                Display display = windowManager.getDefaultDisplay();
                return display.getRotation();
            }
        }
        return 0;
    }

    /**
     * 获取导航栏的显示隐藏的状态值
     */
    private boolean isNavigationBarShown(Activity activity) {
        // With no activity, window or decor view the bar is reported as shown.
        if (activity == null ||
                activity.getWindow() == null ||
                activity.getWindow().getDecorView() == null) {
            return true;
        }
        // A nonzero value of the global setting navigationbar_is_min counts as hidden without
        // looking at view flags; a missing setting reads as 0.
        if (Settings.Global.getInt(activity.getContentResolver(), "navigationbar_is_min", 0) == 0) {
            int vis = activity.getWindow().getDecorView().getSystemUiVisibility();
            // Either hide-navigation flag in the decor view's system UI visibility counts as
            // hidden.
            if ((vis & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                return false;
            } else if ((vis & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * The parameters shadow the fields of the same names, so the values passed in become the
     * padding. A null view is ignored.
     */
    private void applyPadding(View view, int mNeedPaddingLeft, int mNeedPaddingTop,
                              int mNeedPaddingRight, int mNeedPaddingBottom) {
        if (view != null) {
            FastLogUtils.d(TAG, "set padding view:" + view.toString());
            FastLogUtils.d(TAG, "set padding" + " left:" + String.valueOf(mNeedPaddingLeft) +
                    " top:" + String.valueOf(mNeedPaddingTop) +
                    " right:" + String.valueOf(mNeedPaddingRight) +
                    " bottom:" + String.valueOf(mNeedPaddingBottom));
            view.setPadding(mNeedPaddingLeft, mNeedPaddingTop, mNeedPaddingRight, mNeedPaddingBottom);
        }
    }

    /**
     * The notch checks in watchDisplayCutout must pass first, and size is read at index 1, so it
     * needs at least two entries.
     */
    @SuppressLint("NewApi")
    private void watchHuaweiCutout(final Activity activity, final int mode, int[] size) {
        if (!isDecorViewAvailable(activity)) {
            FastLogUtils.i(TAG, "watchInternalHuawei checkDecorView failed return");
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        // Origin padding is captured here only once, guarded by the MIN_VALUE sentinel.
        if (mOriginPaddingLeft == Integer.MIN_VALUE) {
            mOriginPaddingLeft = decorView.getPaddingLeft();
            mOriginPaddingTop = decorView.getPaddingTop();
            mOriginPaddingRight = decorView.getPaddingRight();
            mOriginPaddingBottom = decorView.getPaddingBottom();
        }
        // Only the left extra comes from size[1]. The other three are reset to 0 on every call.
        mNeedPaddingLeft = size[1];
        mNeedPaddingTop = 0;
        mNeedPaddingRight = 0;
        mNeedPaddingBottom = 0;
        // Replaces any insets listener already on the decor view. Padding is recomputed on every
        // insets dispatch.
        ViewCompat.setOnApplyWindowInsetsListener(decorView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
                try {
                    FastLogUtils.d(TAG, "watchInternalHuawei mNeedPaddingLeft" + String.valueOf(mNeedPaddingLeft) + "   "
                            + String.valueOf(mNeedPaddingTop) + "   " + String.valueOf(mNeedPaddingRight) + "   "
                            + String.valueOf(mNeedPaddingBottom));
                    FastLogUtils.d(TAG, "watchInternalHuawei  mOriginPaddingLeft" + String.valueOf(mOriginPaddingLeft) + "   "
                            + String.valueOf(mOriginPaddingTop) + "   " + String.valueOf(mOriginPaddingRight) + "   "
                            + String.valueOf(mOriginPaddingBottom));
                    FastLogUtils.d(TAG, "watchInternalHuawei  windowInsets" + String.valueOf(windowInsets.k()) + "   "
                            + String.valueOf(windowInsets.m()) + "   " + String.valueOf(windowInsets.h()) + "   "
                            + String.valueOf(windowInsets.j()));
                    // Worked example with size[1] = 80 and original padding all 0. ROTATION_90
                    // gives left 80. ROTATION_270 with the bar hidden gives right 80, because the
                    // left extra moves to the right and the right extra, 0, goes left.
                    // ROTATION_270 with the bar shown adds nothing. Any other rotation restores 0
                    // on all sides.
                    int rotation = getDisplayRotation(activity);
                    boolean displayInfo = isNavigationBarShown(activity);
                    if (rotation == Surface.ROTATION_90) {
                        applyPadding(decorView, mNeedPaddingLeft + mOriginPaddingLeft, mOriginPaddingTop, mNeedPaddingRight + mOriginPaddingRight, mOriginPaddingBottom);
                    } else if (rotation == Surface.ROTATION_270) {
                        if (!displayInfo) {
                            FastLogUtils.d(TAG, "watchInternalHuawei set right padding");
                            applyPadding(decorView, mNeedPaddingRight + mOriginPaddingLeft, mOriginPaddingTop, mNeedPaddingLeft + mOriginPaddingRight, mOriginPaddingBottom);
                        } else {
                            // With the bar shown, the right side keeps only its original padding.
                            applyPadding(decorView, mNeedPaddingRight + mOriginPaddingLeft, mOriginPaddingTop, mOriginPaddingRight, mOriginPaddingBottom);
                        }
                    } else {
                        // Rotation 0 or 180, including the 0 fallback, puts back the original
                        // padding.
                        applyPadding(decorView, mOriginPaddingLeft, mOriginPaddingTop, mOriginPaddingRight, mOriginPaddingBottom);
                    }
                } catch (Exception es) {
                    // A failure while padding is only logged; the insets are still passed on by
                    // the return below.
                    FastLogUtils.e(TAG, "watchInternalHuawei onApplyWindowInsets exception ");
                }
                return ViewCompat.h0(view, windowInsets);
            }
        });
    }

    /**
     * 校验模式
     */
    public void watchDisplayCutout(Activity activity, int mode) {
        //未启用刘海开关或者无刘海手机不处理
        if (!NotchScreenUtils.isNotchSwitchOpen(activity)) {
            // With the switch off, 2 is passed to setDisplayCutoutMode before returning, and no
            // padding listener is installed.
            FastLogUtils.i(TAG, "notch status off return");
            NotchScreenUtils.setDisplayCutoutMode(activity, 2);
            return;
        }

        // Only LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES is handled. Any other mode returns
        // without changing the window.
        if (mode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
            FastLogUtils.i(TAG, "mode is not LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES return " + String.valueOf(mode));
            return;
        }

        // On the platform path only the mode is set; no padding listener is installed.
        if (NotchScreenUtils.useAndroidDisplayCutout()) {
            if (!NotchScreenUtils.setDisplayCutoutModeAndroid(activity, mode)) {
                FastLogUtils.i(TAG, "setDisplayCutoutModeAndroid failed return " + String.valueOf(mode));
                return;
            }
        } else {
            if (!NotchScreenUtils.isNotchScreen(activity)) {
                FastLogUtils.i(TAG, "isNotchScreen failed return " + String.valueOf(mode));
                return;
            }

            // The size array must pass checkNotchSize before watchHuaweiCutout reads size[1].
            int[] size = NotchScreenUtils.getNotchSize(activity);
            //校验刘海的大小
            if (!NotchScreenUtils.checkNotchSize(size)) {
                FastLogUtils.i(TAG, "checkNotchSize failed return ");
                return;
            }

            if (!NotchScreenUtils.setDisplayCutoutModeHuawei(activity, mode)) {
                FastLogUtils.i(TAG, "setDisplayCutoutModeHuawei failed return " + String.valueOf(mode));
                return;
            }
            // Reached only when the switch is on, the mode is short edges, the screen has a notch,
            // the size passed its check and the mode was set.
            watchHuaweiCutout(activity, mode, size);
        }
    }
}
