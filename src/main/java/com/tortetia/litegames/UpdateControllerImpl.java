/*
 * Implements AutoUpdateSettings as a singleton, storing the auto-update network mode as two
 * SettingDB entries and caching it in memory. setBatchUpdateButtonState writes the entries, then
 * sends a package-scoped broadcast and a local broadcast saying whether auto-update is on.
 * getBatchUpdateButtonState returns the cached mode or decodes the entries. The pre-update and
 * do-not-disturb flags live in fields, and the check time also goes to UpdateManagerSp.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;

import com.huawei.appgallery.updatemanager.api.AutoUpdateSettings;
import com.huawei.appgallery.updatemanager.impl.storage.UpdateManagerSp;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.SettingDB;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

@ApiDefine(uri = AutoUpdateSettings.class)
@Singleton
public class UpdateControllerImpl implements AutoUpdateSettings {
    /**
     * Null until a mode is set on this instance; once set, it is returned without reading
     * SettingDB.
     */
    private AutoUpdateNetworkMode autoUpdateStatus = null;
    /**
     * Filled from SettingDB on first read and reused afterwards, so later changes to
     * "donot_disturb_flag" are not seen by this instance.
     */
    private Boolean doNotDisturbCache = null;
    private long lastUpdateTime = -1l;
    private long lastCheckTime = -1l;
    private long lastPromptTime = -1l;
    private boolean preUpdateEnabled = false;

    /**
     * Keeps the time in memory and also persists it under "lastTime" through a new UpdateManagerSp
     * for the given context.
     */
    @Override
    public void setCheckInterval(Context context, long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
        new UpdateManagerSp(context).putLong("lastTime", this.lastUpdateTime);
    }

    /**
     * The int is passed straight to UpdateManagerSp as the banner guide interval.
     */
    @Override
    public void setNetworkMode(int banner) {
        UpdateManagerSp.getInstance().setBannerGuideInterval(banner);
    }

    /**
     * Encodes the mode as is_need_auto_install and auto_install_use_mobile_network: WIFI gives
     * (true, 0), WIFI_AND_MOBILE_NETWORT gives (true, 1) and any other mode gives (false, 0). Only
     * the two on modes clear the last not-auto-update time and report isOpen as true.
     */
    @Override
    public void setBatchUpdateButtonState(Context context, final AutoUpdateNetworkMode state) {
        UpdateManagerSingleton.INSTANCE.info("UpdateControllerImpl", "setAutoUpdateStatus : " + state.name());
        this.autoUpdateStatus = state;
        boolean isOpen = false;
        switch (state) {
            // Runs only for modes not matched by the cases below, even though it is listed first.
            default:
                SettingDB.getInstance().putBoolean("is_need_auto_install", false);
                SettingDB.getInstance().putInt("auto_install_use_mobile_network", 0);
                break;
            case WIFI_AND_MOBILE_NETWORT:
                SettingDB.getInstance().putBoolean("is_need_auto_install", true);
                SettingDB.getInstance().putInt("auto_install_use_mobile_network", 1);
                UpdateManagerSp.getInstance().clearLastNotAutoUpdateTime();
                isOpen = true;
                break;
            case WIFI:
                SettingDB.getInstance().putBoolean("is_need_auto_install", true);
                SettingDB.getInstance().putInt("auto_install_use_mobile_network", 0);
                UpdateManagerSp.getInstance().clearLastNotAutoUpdateTime();
                isOpen = true;
                break;
        }
        // Limited to this app's package, with the action name taken from ReceiverNames.
        Intent intent = new Intent();
        intent.setAction(ReceiverNames.getReceiverName());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);

        // 发广播,但是不用跨进程,故用LocalBroadcastHelper发送
        notifyAutoUpdateSwitch(isOpen);
    }

    /**
     * Reverses the encoding above. The pair (false, 1), which this class never writes, yields
     * SHUT_DOWN, as does any value other than 0 or 1.
     */
    @Override
    public AutoUpdateNetworkMode getBatchUpdateButtonState(Context context) {
        if (autoUpdateStatus != null) {
            return autoUpdateStatus;
        }

        int isMobileNet = SettingDB.getInstance().getInt("auto_install_use_mobile_network", 0);
        boolean isnNeedAutoInstall = SettingDB.getInstance().getBoolean("is_need_auto_install", false);
        if (isnNeedAutoInstall && isMobileNet == 0) {
            return AutoUpdateNetworkMode.WIFI;
        }

        if (isnNeedAutoInstall && isMobileNet == 1) {
            return AutoUpdateNetworkMode.WIFI_AND_MOBILE_NETWORT;
        }

        if (!isnNeedAutoInstall && isMobileNet == 0) {
            return AutoUpdateNetworkMode.SHUT_DOWN;
        }
        return AutoUpdateNetworkMode.SHUT_DOWN;
    }

    /**
     * true maps to WIFI and false to SHUT_DOWN. The flag is kept only in memory, so
     * isAutoUpdateEnabled reads false on a fresh instance.
     */
    @Override
    public void setAutoUpdateEnabled(Context context, boolean isOpen) {
        UpdateManagerSingleton.INSTANCE.info("UpdateControllerImpl", "setOpenPreUpdate : " + isOpen);
        this.preUpdateEnabled = isOpen;
        this.setBatchUpdateButtonState(context, isOpen ? AutoUpdateNetworkMode.WIFI : AutoUpdateNetworkMode.SHUT_DOWN);
    }

    @Override
    public boolean isAutoUpdateEnabled() {
        return preUpdateEnabled;
    }

    @Override
    public boolean isAutoUpdateSupported(Context context) {
        if (doNotDisturbCache != null) {
            return doNotDisturbCache;
        }
        doNotDisturbCache = SettingDB.getInstance().getBoolean("donot_disturb_flag", false);
        return doNotDisturbCache;
    }

    /**
     * True for WIFI and WIFI_AND_MOBILE_NETWORT, including a mode decoded from SettingDB when
     * nothing is cached.
     */
    @Override
    public boolean isAutoUpdateAllowed(Context context) {
        return (getBatchUpdateButtonState(context) !=  AutoUpdateNetworkMode.SHUT_DOWN);
    }

    /**
     * Sends with the application context, so it does not depend on the context the caller passed.
     */
    private void notifyAutoUpdateSwitch(boolean isOpen) {
        Context context = ApplicationWrapper.getInstance().getContext();
        Intent intent = new Intent("com.huawei.appgallery.updatemanger.autoupdate.ACTION_NOTIFY_SWITCH_STATUS");
        intent.putExtra("isSwitchOn", isOpen);
        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
    }
}
