package com.huawei.fastapp.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.huawei.fastapp.DimenIds;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;

/**
 * Screen, status bar and menu bar measures for the loader's menu and ad views, and the window
 * colours of the management screens.
 */
public final class DisplayUtils {
    private static final String TAG = "DisplayUtils";

    private DisplayUtils() {
    }

    /**
     * Height of the current window's display area in pixels; 0 without a window manager.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = getMetrics(context);
        return metrics == null ? 0 : metrics.heightPixels;
    }

    /**
     * Width of the current window's display area in pixels; 0 without a window manager.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = getMetrics(context);
        return metrics == null ? 0 : metrics.widthPixels;
    }

    public static boolean isLandscape(Context context) {
        return context != null
            && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getStatusBarHeight(Context context) {
        return context == null ? 0 : SystemUtils.getStatusBarHeight(context);
    }

    /**
     * Height of the capsule menu bar that sits at the top end of a loader page.
     */
    public static int getMenuBarHeight(Context context) {
        return context == null ? 0 : context.getResources().getDimensionPixelSize(DimenIds.float_menu_height);
    }

    /**
     * Whether the activity's window currently shows a navigation bar.
     */
    public static boolean isNavigationBarShown(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsets insets = decorView.getRootWindowInsets();
            return insets != null && insets.isVisible(WindowInsets.Type.navigationBars())
                && insets.getInsets(WindowInsets.Type.navigationBars()).bottom
                    + insets.getInsets(WindowInsets.Type.navigationBars()).right
                    + insets.getInsets(WindowInsets.Type.navigationBars()).left > 0;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        Point size = new Point();
        display.getRealSize(realSize);
        display.getSize(size);
        return realSize.x != size.x || realSize.y != size.y;
    }

    /**
     * Whether the activity's window shows a display cutout.
     */
    public static boolean isCutoutVisible(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /**
     * Whether the window keeps its content out of the cutout area (the safe area).
     */
    public static boolean isSafeAreaEnabled(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        int mode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
        return mode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
            || mode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
    }

    /**
     * Whether the activity runs in a free-form (floating) window.
     */
    public static boolean isFreeFormMode(Activity activity) {
        if (activity == null || !activity.isInMultiWindowMode()) {
            return false;
        }
        return activity.getResources().getConfiguration().toString().contains("freeform");
    }

    /**
     * Shows the menu view when it is hidden and hides it when it shows.
     */
    public static void toggleMenu(View menuView) {
        if (menuView == null) {
            return;
        }
        menuView.setVisibility(menuView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Paints the window background with a colour resource.
     */
    public static void setWindowColor(Activity activity, int colorId) {
        Window window = activity == null ? null : activity.getWindow();
        if (window == null) {
            return;
        }
        try {
            window.getDecorView().setBackgroundColor(activity.getResources().getColor(colorId, activity.getTheme()));
        } catch (Exception e) {
            FastLogUtils.e(TAG, "setWindowColor failed.");
        }
    }

    /**
     * Paints the status bar with a colour resource.
     */
    public static void applyStatusBarColor(Activity activity, int colorId) {
        Window window = activity == null ? null : activity.getWindow();
        if (window == null) {
            return;
        }
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(colorId, activity.getTheme()));
        } catch (Exception e) {
            FastLogUtils.e(TAG, "applyStatusBarColor failed.");
        }
    }

    private static DisplayMetrics getMetrics(Context context) {
        if (context == null) {
            return null;
        }
        Object service = context.getSystemService(Context.WINDOW_SERVICE);
        if (!(service instanceof WindowManager)) {
            return null;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) service).getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
