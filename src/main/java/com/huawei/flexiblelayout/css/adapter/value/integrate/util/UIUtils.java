package com.huawei.flexiblelayout.css.adapter.value.integrate.util;

import android.content.Context;

public final class UIUtils {

    private UIUtils() {
    }

    /**
     * Rounded to the nearest pixel, so 1 dp never vanishes on a dense screen.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
