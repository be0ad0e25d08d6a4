package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.appgallery.aguikit.device.MultiWindowUtils;

/**
 * Tells in which window mode a screen runs and whether it is the one in front, for callers that
 * react to window-mode changes.
 */
public final class WindowModeHelper {
    private static final WindowModeHelper INSTANCE = new WindowModeHelper();

    private WindowModeHelper() {
    }

    public static WindowModeHelper getInstance() {
        return INSTANCE;
    }

    public boolean isInMultiWindowFreeformMode(Activity activity) {
        return MultiWindowUtils.isFreeformMode(activity);
    }

    public boolean isInMultiWindowSplitScreenMode(Activity activity) {
        return MultiWindowUtils.isSplitScreenMode(activity);
    }

    /**
     * Whether the activity's app has the top task.
     */
    public boolean isForeground(Activity activity) {
        return ActivityUtil.isAppInForeground(activity);
    }

    public boolean isTopActivity(Activity activity) {
        return ActivityUtil.isTopActivity(activity);
    }
}
