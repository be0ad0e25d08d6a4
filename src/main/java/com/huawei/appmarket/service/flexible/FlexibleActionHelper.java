package com.huawei.appmarket.service.flexible;

import com.tortetia.litegames.AppLogger2;

/**
 * Shared handling for flexible-layout card actions.
 */
public final class FlexibleActionHelper {
    private static final String TAG = "FlexibleActionHelper";

    private FlexibleActionHelper() {
    }

    /**
     * Called when a tapped card carries no package name, so nothing is opened; records that the
     * action was dropped.
     */
    public static void onPackageMissing() {
        AppLogger2.logWarning(TAG, "card action dropped: package name is empty");
    }
}
