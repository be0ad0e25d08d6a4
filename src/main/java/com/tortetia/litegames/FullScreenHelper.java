/*
 * Makes an activity full screen by hiding its action bar. On API 21 and above it also sets light
 * status bar mode and the title, then either sets the immersive text color or paints the bar
 * black, and sizes the given view to the height that c_2.c returns for the activity. On older
 * releases the view is hidden instead.
 */
package com.tortetia.litegames;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

public class FullScreenHelper {
    public static void applyFullScreen(Activity activity, View statusBarBgView) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            StatusBarHelper.setLightMode(window);
            ActivityTitleHelper.setupTitle(activity, android.R.id.content, null, false);
            if (StatusBarHelper.isImmersive()) {
                StatusBarHelper.setTextColor(window, 1);
            } else {
                window.setStatusBarColor(Color.BLACK);
            }
            // Width -1 is MATCH_PARENT, so the view spans the whole row.
            statusBarBgView.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            -1, com.huawei.appgallery.foundation.deviceinfo.c_2.c(activity)));
            statusBarBgView.setVisibility(View.VISIBLE);
        } else {
            // Below API 21 none of the window changes are applied.
            statusBarBgView.setVisibility(View.GONE);
        }
    }
}
