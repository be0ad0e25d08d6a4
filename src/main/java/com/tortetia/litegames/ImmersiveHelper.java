/*
 * Hides the action bar, makes the activity full screen and immersive, and sizes a header wrapper
 * view to the display height.
 */
package com.tortetia.litegames;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.deviceinfo.DeviceMetricsUtil;

/**
 * 沉浸模式等工具方法
 *
 */
public class ImmersiveHelper {
    /**
     * 设置页面沉浸式布局
     *
     * @param activity      页面activity
     * @param layoutWrapper 页眉view
     */
    public static void applyImmersiveLayout(Activity activity, View layoutWrapper) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Window.setStatusBarColor needs API 21, so on older devices only the action bar is hidden
        // and the wrapper is set to GONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            WindowUiUtils.setFullScreen(window);
            ImmersiveUtil.applyImmersive(activity, android.R.id.content, null, false);

            // When immersive mode is active, WindowUiUtils supplies the window colour; otherwise
            // the status bar is painted black.
            if (WindowUiUtils.isImmersive()) {
                WindowUiUtils.setWindowColor(window, 1);
            } else {
                window.setStatusBarColor(Color.BLACK);
            }

            // The wrapper gets LinearLayout params of full width and display height, so its parent
            // is expected to be a LinearLayout.
            layoutWrapper.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DeviceMetricsUtil.getDisplayHeight(activity)));
            layoutWrapper.setVisibility(View.VISIBLE);
        } else {
            layoutWrapper.setVisibility(View.GONE);
        }

    }
}
