/*
 * Screen helpers for forum views: converting dp to pixels from the forum context's display
 * density, deciding horizontal layout from orientation or foldable full-screen mode, and measuring
 * a TextView's text width including padding. The Activity overload of isHorizontal defers to the
 * app-wide check unless the activity is live and in multi-window.
 */
package com.huawei.appgallery.forum.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.forum.base.ForumContext;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil;
import android.text.TextUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class BaseUtil {

    public static final float FOLD_SCREEN_WIDTH_RATIO = 0.52f;

    public static int dp2px(float dpValue) {

        DisplayMetrics displayMetrics = new DisplayMetrics();

        Context context = ForumContext.getInstance().getContext();
        // Without a forum context the metrics are left unfilled.
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }

        // The cast truncates, so 5dp at density 2.75 gives 13.75, returned as 13.
        return (int)(dpValue * displayMetrics.density);
    }

    public static boolean isHorizontal() {
        Configuration config = ApplicationWrapper.getInstance().getContext().getResources().getConfiguration();
        return Configuration.ORIENTATION_LANDSCAPE == config.orientation || DeviceInfoUtil.isFoldableDeviceFullScreenDisplayMode();
    }

    public static int measureTextWidth(TextView textView, String text) {
        int width = 0;

        // A null view or empty text returns 0.
        if (textView != null && !TextUtils.isEmpty(text)) {
            TextPaint paint = textView.getPaint();
            width = (int) paint.measureText(text) + textView.getPaddingLeft() + textView.getPaddingRight();
        }

        return width ;
    }

    public static boolean isHorizontal(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            // In multi-window only the activity's own orientation counts, and foldable full-screen
            // mode is not consulted.
            if (ScreenUiHelper.isInMultiWindow(activity)) {
                Configuration config = activity.getResources().getConfiguration();
                return Configuration.ORIENTATION_LANDSCAPE == config.orientation;
            }
        }

        return isHorizontal();
    }
}
