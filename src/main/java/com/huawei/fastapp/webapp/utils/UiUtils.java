package com.huawei.fastapp.webapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.TypedValue;
import android.view.Window;

/**
 * Sizes and colours of the bars around a web app page.
 */
public class UiUtils {
    private UiUtils() {
    }

    /**
     * Returns the theme's action bar height in pixels, or 0 when the theme defines none.
     */
    public static int getActionBarHeight(Context context) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(typedValue.data,
                    context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * Colours the status bar of the activity that the context belongs to; other contexts are
     * ignored.
     */
    public static void setStatusBarColor(Context context, int color) {
        Context current = context;
        while (current instanceof ContextWrapper && !(current instanceof Activity)) {
            current = ((ContextWrapper) current).getBaseContext();
        }
        if (!(current instanceof Activity)) {
            return;
        }
        Window window = ((Activity) current).getWindow();
        if (window != null) {
            window.setStatusBarColor(color);
        }
    }
}
