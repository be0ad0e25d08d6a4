/*
 * Static helpers that show or cancel a toast through the support Toast utility, plus the two
 * duration values callers pass in.
 */
package com.huawei.appgallery.foundation.ui.toast;

import com.huawei.appmarket.support.util.Toast;

public class GalleryToast {
    public static final int LENGTH_LONG = 1;
    public static final int LENGTH_SHORT = 0;

    public static void cancel() {
        Toast.cancel();
    }

    public static void show(CharSequence text, int duration) {
        Toast.makeText(text, duration).show();
    }
}
