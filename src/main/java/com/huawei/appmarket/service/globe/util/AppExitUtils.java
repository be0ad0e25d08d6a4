package com.huawei.appmarket.service.globe.util;

import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Leaves the app.
 */
public class AppExitUtils {
    private static final String TAG = "AppExitUtils";

    /**
     * Closes every open page of the app: each one listens for the exit broadcast and finishes.
     */
    public static void exit() {
        HiAppLog.i(TAG, "exit app");
        AbstractBaseActivity.sendSelfUpgradeBroadcast(ApplicationWrapper.getInstance().getContext());
    }
}
