/*
 * Static helpers that change how an Activity window lays out around the system bars. setImmersive
 * either hides the status bar and lets the root view draw under it, or shows it and restores
 * system-window fitting. applyTopMargin pads the root view by the status bar height in portrait
 * for one host type. setTransparentStatusBar makes the window draw its own bar backgrounds and
 * sets the navigation bar color to transparent.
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

import com.huawei.fastapp.api.view.video.ActivityUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.tortetia.litegames.DeviceUtils2;

/**
 * Set status bar visibility and system window insets.
*/
public class SystemBarHelper {
    /**
     * 是否显示Actionbar
     *
     * @param context context
     * @return true表示Actionbar正在显示，否则false
     */
    private static boolean hasActionBar(Context context) {
        // A support ActionBar is checked when an AppCompatActivity is found; otherwise a plain
        // Activity's platform ActionBar must exist and be showing, and any other context returns
        // false.
        AppCompatActivity compatActivity = ActivityUtils.getAppCompatActivity(context);
        if (compatActivity == null) {
            if (context instanceof Activity) {
                return ((Activity) context).getActionBar() != null && ((Activity) context).getActionBar().isShowing();
            }
            return false;
        }
        ActionBar supActionBar = compatActivity.getSupportActionBar();
        return supActionBar != null && supActionBar.n();
    }

    private static void disableFitsSystemWindows(Context context, View rootView) {
        if (context == null) {
            return;
        }
        ActivityUtils.hideStatusBar(context);
        // requestApplyInsets is needed because changing fitsSystemWindows does not on its own make
        // the view recompute its insets.
        if (rootView != null && rootView.getFitsSystemWindows()) {
            rootView.setFitsSystemWindows(false);
            rootView.requestApplyInsets();
        }
    }

    private static void enableFitsSystemWindows(Context context, View rootView) {

        if (context == null) {
            return;
        }
        ActivityUtils.showStatusBar(context);
        if (rootView != null) {
            // The flag is changed and insets reapplied only when fitting was off, so repeated
            // calls cause no extra layout pass.
            if (!rootView.getFitsSystemWindows()) {
                rootView.setFitsSystemWindows(true);
                rootView.requestApplyInsets();
            }
        }
    }

    /**
     * 设置状态栏沉浸
     *
     * @param context context
     * @param rootView rootView
     * @param statusBarTransparent true是透明状态栏，false显示状态栏
     */
    public static void setImmersive(Context context, View rootView, boolean statusBarTransparent) {
        if (statusBarTransparent) {
            disableFitsSystemWindows(context, rootView);
            // The action bar is hidden along with the status bar so content can reach the top
            // edge.
            if (hasActionBar(context)) {
                ActivityUtils.setActionBarVisible(context, false);
            }
        } else {
            enableFitsSystemWindows(context, rootView);
        }
    }

    /**
     * 竖屏时为根布局增加状态栏高度的上边距
     *
     * @param context 上下文
     * @param rootView 目标rootview
     * @param hostType 宿主类型
     */
    public static void applyTopMargin(Context context, View rootView, String hostType) {
        if (rootView == null) {
            return;
        }

        // Only the "fastapp" host type gets the margin; portrait orientation and the device check
        // must also pass.
        if (!"fastapp".equals(hostType)) {
            return;
        }

        Configuration configuration = context.getResources().getConfiguration();
        // 横屏模式不需要边距
        if (configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }

        if (!DeviceUtils2.needsTopMargin(context)) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // Root views whose layout params carry no margins are left unchanged.
        if (layoutParams instanceof  ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            // 状态栏高度
            marginLayoutParams.topMargin = SystemUtils.getStatusBarHeight(context);
            rootView.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * 设置Activity的导航栏为透明
     *
     * @param activity Activity
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // 清除半透明导航栏标志，由窗口绘制系统栏背景
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setNavigationBarColor to take effect,
        // and the layout flags let content extend behind the bars.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
