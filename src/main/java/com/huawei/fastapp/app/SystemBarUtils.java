/*
 * Static helpers that switch an activity window between immersive full screen and normal layout,
 * push a container below a transparent status bar, and make the navigation bar transparent.
 * setFullScreen is the entry for toggling: it switches immersive mode through FAUtil and keeps the
 * given view's fitsSystemWindows in step, false when immersive and true otherwise. On entering
 * full screen it also hides a showing action bar.
 */
package com.huawei.fastapp.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.huawei.fastapp.api.view.video.FAUtil;
import com.huawei.fastapp.utils.CommonUtils;
import com.tortetia.litegames.DisplayUtils;

public class SystemBarUtils {
    /**
     * Tries the AppCompat support action bar first, then the framework action bar of a plain
     * Activity; any other context counts as not showing.
     */
    private static boolean isActionBarShowing(Context context) {
        AppCompatActivity activity = FAUtil.getAppCompatActivity(context);
        if (activity == null) {
            if (context instanceof Activity) {
                Activity plainActivity = (Activity) context;

                return plainActivity.getActionBar() != null && plainActivity.getActionBar().isShowing();
            }
            return false;
        }
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) {
            return false;
        }
        return actionBar.isShowing();
    }

    private static void disableFullScreenLayout(Context context, View view) {
        if (context == null) {
            return;
        }
        FAUtil.disableImmersive(context);
        // Only a real change of the flag triggers requestApplyInsets, so repeated calls do no
        // extra layout work.
        if (view != null && !view.getFitsSystemWindows()) {
            view.setFitsSystemWindows(true);
            // Insets must be dispatched again for the changed flag to alter the view's padding.
            view.requestApplyInsets();
        }
    }

    private static void enableFullScreenLayout(Context context, View view) {
        if (context == null) {
            return;
        }
        FAUtil.enableImmersive(context);
        if (view != null && view.getFitsSystemWindows()) {
            view.setFitsSystemWindows(false);
            view.requestApplyInsets();
        }
    }

    public static void setFullScreen(Context context, View flagView, boolean isFullScreen) {
        if (isFullScreen) {
            enableFullScreenLayout(context, flagView);
            if (isActionBarShowing(context)) {
                FAUtil.hideActionBar(context, true);
            }
        } else {
            // Leaving full screen does not show the action bar again.
            disableFullScreenLayout(context, flagView);
        }
    }

    public static void applyStatusBarMargin(Context context, View mainContainer, String appType) {
        // No-op unless the container exists, the app type is exactly "fastapp", the screen is
        // portrait and the status bar is transparent.
        if (mainContainer == null || !"fastapp".equals(appType)
                || context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT
                || !DisplayUtils.isStatusBarTransparent(context)) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mainContainer.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            // Replaces rather than adds to the top margin, so repeated calls do not stack; other
            // layout param types are left untouched.
            marginLayoutParams.topMargin = CommonUtils.getStatusBarHeight(context);
            // Setting the params again makes the container lay out with the new margin.
            mainContainer.setLayoutParams(marginLayoutParams);
        }
    }

    public static void makeNavigationTransparent(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, for
        // setNavigationBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Lets content draw behind the status and navigation bars; LAYOUT_STABLE keeps the
        // reported insets constant as the bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
