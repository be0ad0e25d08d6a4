/*
 * Switches pre-update on or off: logs the value through UpdateManagerSingleton, then passes it
 * with the application context to the AutoUpdateSettings module that UpdateModuleLoader creates.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.updatemanager.api.AutoUpdateSettings;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Utility class for switching the pre-update setting on or off.
 */

public final class PreUpdateSettings {

    public static void setPreUpdateEnabled(boolean z) {
        UpdateManagerSingleton updateManager = UpdateManagerSingleton.INSTANCE;
        updateManager.i("PreDownloadUtils", "setOpenPreUpdate : " + z);

        UpdateModuleLoader.createUpdateModule(AutoUpdateSettings.class).setAutoUpdateEnabled(ApplicationWrapper.getInstance().getContext(), z);
    }
}
