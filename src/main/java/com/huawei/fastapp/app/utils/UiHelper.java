/*
 * Static helpers that show or hide the soft keyboard for a given view and convert dp to pixels,
 * which setBackIconSpace uses to give an ImageView a fixed start margin. Both keyboard helpers
 * return quietly on a null context or view and catch any exception, only logging it. dpToPx caches
 * display metrics in a static field on its first call, so every later call uses the density read
 * then, whatever context it is given.
 */
package com.huawei.fastapp.app.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * UiHelper
 */
public final class UiHelper {
    /**
     * log tag
     */
    public static final String TAG = "UiHelper";

    /**
     * Start margin in dp that setBackIconSpace gives the back icon, converted to pixels through
     * dpToPx.
     */
    private static final int BACK_ICON_SPACE_DP = 4;
    /**
     * Shared cache for dpToPx; stays null until the first call and is never refreshed after it.
     */
    private static DisplayMetrics displayMetrics;

    private UiHelper() {
    }

    /**
     * Show Soft Input
     *
     * @param context    context
     * @param editAddUrl view that receives the input
     */
    public static void showSoftInput(Context context, View editAddUrl) {
        try {
            if (context == null || editAddUrl == null) {
                FastLogUtils.e(TAG, "show soft input failed with context == null || view == null.");
                return;
            }

            // checkedCast hands back the service as an InputMethodManager; a null result skips the
            // call instead of failing.
            InputMethodManager manager = CommonUtils.checkedCast(context
                    .getSystemService(Context.INPUT_METHOD_SERVICE), InputMethodManager.class, true);
            if (manager != null) {
                manager.showSoftInput(editAddUrl, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "show soft input failed with exception.");
        }
    }

    /**
     * dpToPx
     *
     * @param context context
     * @param dp dp
     *
     * @return distance int type value
     */
    public static int dpToPx(Context context, int dp) {
        // The metrics object is cached before the context is checked, so a null context or missing
        // display leaves it unfilled and later calls do not read the display again.
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            if (context != null) {
                WindowManager windowManager = CommonUtils.checkedCast(context
                    .getSystemService(Context.WINDOW_SERVICE), WindowManager.class, true);
                if (windowManager != null) {
                    Display display = windowManager.getDefaultDisplay();
                    if (display != null) {
                        display.getMetrics(displayMetrics);
                    }
                }
            }
        }
        // The cast truncates toward zero: at density 2.75, 4 dp is 11.0 and gives 11; at density
        // 1.5, 3 dp is 4.5 and gives 4.
        return (int) (((float) dp) * displayMetrics.density);
    }

    /**
     * setBackIconSpace
     *
     * @param image backIcon
     * @param activity activity
     */
    public static void setBackIconSpace(ImageView image, Context activity) {
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        // Only LinearLayout parameters get the margin; any other layout type leaves the icon
        // unchanged and is just logged.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams backParams = (LinearLayout.LayoutParams) layoutParams;
            backParams.setMarginStart(dpToPx(activity, BACK_ICON_SPACE_DP));
            image.setLayoutParams(backParams);
        } else {
            FastLogUtils.d(TAG, "backIconSpace cast fail");
        }
    }

    /**
     * Hide Soft Input
     *
     * @param context    context
     * @param editAddUrl view whose window token is used
     */
    public static void hideSoftInput(Context context, View editAddUrl) {
        try {
            if (context == null || editAddUrl == null) {
                FastLogUtils.e(TAG, "hide soft input failed with context == null || view == null.");
                return;
            }

            // The service is checked with instanceof here rather than through checkedCast, so any
            // other type simply skips hiding.
            Object service = context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (service instanceof InputMethodManager) {
                InputMethodManager manager = (InputMethodManager) service;
                // Only the view's window token is used; HIDE_NOT_ALWAYS passes that flag through
                // to the input method manager.
                manager.hideSoftInputFromWindow(editAddUrl.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "hide soft input failed with exception.");
        }
    }
}
