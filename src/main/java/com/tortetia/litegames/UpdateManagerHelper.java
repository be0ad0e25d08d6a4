/*
 * Keeps process-wide auto-update flags and decides whether auto-update conditions currently hold.
 * shouldAutoUpdate combines canUpdateNow, an in-memory skip flag, and the time since the last
 * stored decline compared with a stored interval. autoUpdateEnabled is only read and written
 * through its getter and setter.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.updatemanager.api.AutoUpdateSettings;
import com.huawei.appgallery.updatemanager.impl.storage.UpdateManagerSp;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class UpdateManagerHelper {
    private static boolean autoUpdateEnabled = false;
    /**
     * Static and in memory only, so it resets when the process restarts. It is set by
     * applyUpdateSetting(false) and never cleared in this class.
     */
    private static boolean updateSkipped;

    /**
     * true switches batch update to Wi-Fi mode. false records a decline click, whose time
     * shouldAutoUpdate later reads, and marks the update as skipped.
     */
    public static void applyUpdateSetting(boolean disable) {
        if (disable) {
            AutoUpdateSettings updateSettings = UpdateModuleLoader.createUpdateModule(AutoUpdateSettings.class);
            Context context = ApplicationWrapper.getInstance().getContext();
            updateSettings.setBatchUpdateButtonState(context, AutoUpdateSettings.AutoUpdateNetworkMode.WIFI);
        } else {
            UpdateManagerSp.getInstance().recordNotAutoUpdateClick();
            updateSkipped = true;
        }
    }

    private static boolean isUpdateEnabled(Context context) {
        AutoUpdateSettings autoUpdateSettings = UpdateModuleLoader.createUpdateModule(AutoUpdateSettings.class);
        AutoUpdateSettings.AutoUpdateNetworkMode updateState = autoUpdateSettings.getBatchUpdateButtonState(context);
        return updateState != AutoUpdateSettings.AutoUpdateNetworkMode.SHUT_DOWN;
    }

    public static boolean isAutoUpdateEnabled() {
        return autoUpdateEnabled;
    }

    /**
     * True only when batch update is SHUT_DOWN, the current user is the owner, and the package is
     * self-preinstalled.
     */
    public static boolean canUpdateNow() {
        return !isUpdateEnabled(ApplicationWrapper.getInstance().getContext())
                && UserStateHelper.getInstance().isOwnerUser() && PackageTypeHelper.isSelfPreinstalled();
    }

    /**
     * The elapsed-interval check needs at least bannerInterval since the last decline; for
     * example, an interval of 7 with an elapsed value of 6 returns false.
     */
    public static boolean shouldAutoUpdate() {
        long lastClickUpdateTime = UpdateManagerSp.getInstance().getLastNotAutoUpdateTime();
        int bannerInterval = UpdateManagerSp.getInstance().getBannerGuideInterval();
        return canUpdateNow() && !updateSkipped
                && ElapsedTimeUtil.getElapsedInterval(lastClickUpdateTime) >= bannerInterval;
    }

    public static void setAutoUpdateEnabled(boolean autoUpdateEnabled) {
        UpdateManagerHelper.autoUpdateEnabled = autoUpdateEnabled;
    }
}
