// Stand-in for the AGD kit's deep-link helper: opens the link with Android's ACTION_VIEW.
package com.huawei.appgallery.agd.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.appgallery.agd.core.impl.AgdCoreLog;

public final class DeepLinkUtils {
    private DeepLinkUtils() {
    }

    /**
     * Whether an activity took the link.
     */
    public static boolean jumpDeeplink(Activity activity, String deepLink) {
        if (activity == null || TextUtils.isEmpty(deepLink)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            AgdCoreLog.INSTANCE.w("DeepLinkUtils", "jumpDeeplink failed: " + e.getMessage());
            return false;
        }
    }
}
