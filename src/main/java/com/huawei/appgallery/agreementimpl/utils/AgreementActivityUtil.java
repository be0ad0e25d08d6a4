/*
 * Prepares an activity window to have no title bar and, on API level 19 or higher, a translucent
 * status bar; a null activity is ignored.
 */
package com.huawei.appgallery.agreementimpl.utils;

import android.app.Activity;
import android.os.Build;

/**
 * AgreementActivityUtil
 *
 */
public abstract class AgreementActivityUtil {
    public static void requestNoTitle(Activity activity) {
        if (activity == null) {
            return;
        }
        // Window.FEATURE_NO_TITLE
        activity.requestWindowFeature(1);
        // The translucent-status flag exists only from API level 19, so older devices get just the
        // no-title feature.
        if (Build.VERSION.SDK_INT >= 19) {
            // WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            activity.getWindow().addFlags(67108864);
        }
    }
}
