/*
 * Implements the update controller as a singleton that keeps auto-update, do-not-disturb and
 * notification-time state. Most values live in SettingDB or UpdateManagerSp and are cached in
 * fields. Getters load a value lazily on first use, and setters write the field and the store
 * together, so a value written to the store by other code is not seen once it is cached. Changing
 * the auto-update status persists two settings, broadcasts a download-status change to this
 * package and sends a local broadcast with the new on/off state. The remaining methods build
 * service pending intents, show a dialog or toast, or delegate to helper classes.
 */
package com.huawei.appgallery.updatemanager.impl;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.foundation.action.DownloadBroadcastAction;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialog;
import com.huawei.appgallery.updatemanager.R;
import com.huawei.appgallery.updatemanager.UpdateManagerLog;
import com.huawei.appgallery.updatemanager.api.IUpdateController;
import com.huawei.appgallery.updatemanager.api.UpdateButtonType;
import com.huawei.appgallery.updatemanager.impl.autoupdate.PreDownloadUtils;
import com.huawei.appgallery.updatemanager.impl.autoupdate.UpdateTaskCycleTime;
import com.huawei.appgallery.updatemanager.impl.notification.NotificationUtils;
import com.huawei.appgallery.updatemanager.impl.service.KeyAppUpdateDownloadService;
import com.huawei.appgallery.updatemanager.impl.storage.UpdateManagerSp;
import com.huawei.appgallery.updatemanager.ui.fragment.control.ChooseAutoUpdateHelper;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.SettingDB;
import com.huawei.appmarket.support.util.Toast;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

@ApiDefine(uri = IUpdateController.class)
@Singleton
public class UpdateControllerImpl implements IUpdateController {
    private static final String TAG = "UpdateControllerImpl";
    /**
     * Null until setAutoUpdateStatus runs in this process; until then getAutoUpdateStatus derives
     * the status from SettingDB on every call.
     */
    private AutoUpdateStatus mAutoUpdateStatus = null;
    /**
     * Null means not yet loaded from SettingDB; isDoNotDisturbTurnOn fills it and setDoNotDisturb
     * overwrites it.
     */
    private Boolean doNotDisturb = null;
    /**
     * The value -1 marks each of these three times as not yet loaded. After the first load, a
     * missing key yields 0, so the store is read at most once per field unless a setter runs.
     */
    private long lastUpdateTime = -1;
    private long lastNotifyTime = -1;
    private long lastKeyAppNotifyTime = -1;
    /**
     * Kept only in memory, so it is false again in a new process.
     */
    private boolean launcherUpdateNumDisplay = false;

    /**
     * Sends an app-local broadcast carrying the isSwitchOn extra. setAutoUpdateStatus passes true
     * for both enabled statuses and false otherwise.
     */
    private void notifyGameResourcePreLoadModule(boolean isSwitchOn) {
        Context context = ApplicationWrapper.getInstance().getContext();
        Intent filterIntent = new Intent("com.huawei.appgallery.updatemanger.autoupdate.ACTION_NOTIFY_SWITCH_STATUS");
        filterIntent.putExtra("isSwitchOn", isSwitchOn);
        LocalBroadcastManager.getInstance(context).sendBroadcast(filterIntent);
    }

    /**
     * Builds a pending intent that starts KeyAppUpdateDownloadService with command 1 and the
     * package to update.
     */
    @Override
    public PendingIntent createAppUpdatePendingIntent(Context context, String packageName) {
        Intent intent = new Intent(context, KeyAppUpdateDownloadService.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_app_update_download_prarm_pkg", packageName);
        bundle.putInt("downloadcommand", 1);
        intent.putExtras(bundle);
        // Request code 1020 keeps this intent apart from the 1021 WLAN intent. FLAG_CANCEL_CURRENT
        // cancels an earlier matching intent, so only the latest package's extras stay live.
        return PendingIntent.getService(
                context, 1020, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Uses command 3 and no package, targeting the same service through the application context.
     */
    @Override
    public PendingIntent createWlanAutoUpdatePendingIntent() {
        Intent intent = new Intent(
                ApplicationWrapper.getInstance().getContext(), KeyAppUpdateDownloadService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("downloadcommand", 3);
        intent.putExtras(bundle);
        return PendingIntent.getService(ApplicationWrapper.getInstance().getContext(),
                1021, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public AutoUpdateStatus getAutoUpdateStatus(Context context) {
        // A status set in this process wins over the stored settings.
        if (mAutoUpdateStatus != null) {
            return mAutoUpdateStatus;
        }
        // 0: WLAN only, 1: WLAN and mobile network
        int openType = SettingDB.getInstance().getInt("auto_install_use_mobile_network", 0);
        boolean isAutoInstall = SettingDB.getInstance().getBoolean("is_need_auto_install", false);
        // Example: auto-install true with type 0 gives WIFI, and true with type 1 gives
        // WIFI_AND_MOBILE_NETWORT. Auto-install false, or any other type such as 2, falls through
        // to SHUT_DOWN. The derived value is not cached.
        if (isAutoInstall && openType == 0) {
            return AutoUpdateStatus.WIFI;
        } else if (isAutoInstall && openType == 1) {
            return AutoUpdateStatus.WIFI_AND_MOBILE_NETWORT;
        } else if (!isAutoInstall && openType == 0) {
            return AutoUpdateStatus.SHUT_DOWN;
        }
        return AutoUpdateStatus.SHUT_DOWN;
    }

    @Override
    public long getLastKeyAppNotificationTime(Context context) {
        if (lastKeyAppNotifyTime == -1) {
            lastKeyAppNotifyTime = new UpdateManagerSp(context).getLong("lastTime_keyUpdate", 0);
        }
        return lastKeyAppNotifyTime;
    }

    @Override
    public long getLastUpdateNotificationTime(Context context) {
        if (lastNotifyTime == -1) {
            lastNotifyTime = new UpdateManagerSp(context)
                    .getLong("last_show_update_notify_time", 0);
        }
        return lastNotifyTime;
    }

    @Override
    public long getLastUpdateTime(Context context) {
        if (lastUpdateTime == -1) {
            lastUpdateTime = new UpdateManagerSp(context)
                    .getLong("lastTime", 0);
        }
        return lastUpdateTime;
    }

    @Override
    public boolean getLauncherUpdateNumDisplay() {
        return launcherUpdateNumDisplay;
    }

    @Override
    public int getTodayUpdateNotifyTimes(String pattern) {
        // Reads the value written by updateUpdateNotifyTimes as pattern followed by a count.
        // String.split treats pattern as a regular expression. Example: pattern day5- with stored
        // day5-3 splits into an empty string and 3, giving 3. A value stored under another
        // pattern, such as day4-2, does not split into two parts and gives 0.
        int times = 0;
        String timeStr = SettingDB.getInstance().getString("show_update_times", "");
        if (!TextUtils.isEmpty(timeStr)) {
            String[] strings = timeStr.split(pattern);
            if (2 == strings.length) {
                try {
                    times = Integer.parseInt(strings[1]);
                } catch (NumberFormatException e) {
                    // A non-numeric count is logged and the method returns 0.
                    UpdateManagerLog.LOG.e(TAG, "can not change to int:" + strings[1]);
                }
            }
        }
        return times;
    }

    /**
     * True once any value has been written, whether true or false; it checks the store directly,
     * not the cached field.
     */
    @Override
    public boolean hasSetDoNotDisturb(Context context) {
        return SettingDB.getInstance().getPreferences().contains("donot_disturb_flag");
    }

    @Override
    public boolean isAutoUnfreezeTime() {
        return UpdateTaskCycleTime.getInstance().isAutoUnfreezeTime();
    }


    /**
     * Follows getAutoUpdateStatus, so it reflects the cached status when one is set.
     */
    @Override
    public boolean isAutoUpdateTurnOn(Context context) {
        return getAutoUpdateStatus(context) != IUpdateController.AutoUpdateStatus.SHUT_DOWN;
    }

    @Override
    public boolean isDoNotDisturbTurnOn(Context context) {
        if (doNotDisturb != null) {
            return doNotDisturb;
        }
        doNotDisturb = SettingDB.getInstance().getBoolean("donot_disturb_flag", false);
        return doNotDisturb;
    }

    @Override
    public boolean isEnabledWlanAutoUpdateBtn() {
        return ChooseAutoUpdateHelper.isEnabledWlanAutoUpdateBtn();
    }

    @Override
    public void notifyAppExit() {
        ChooseAutoUpdateHelper.resetNotUseAutoUpdateStatus();
    }

    @Override
    public void sendUpdateNotification(Context context) {
        NotificationUtils.sendUpdateNotification(context);
    }

    /**
     * True always selects WIFI only; this method never enables mobile-network updates.
     */
    @Override
    public void setAutoUpdate(Context context, boolean isOpenPreUpdate) {
        UpdateManagerLog.LOG.i(TAG, "setOpenPreUpdate : " + isOpenPreUpdate);
        if (isOpenPreUpdate) {
            setAutoUpdateStatus(context, AutoUpdateStatus.WIFI);
        } else {
            setAutoUpdateStatus(context, AutoUpdateStatus.SHUT_DOWN);
        }
    }

    @Override
    public void setAutoUpdateStatus(Context context, AutoUpdateStatus status) {
        UpdateManagerLog.LOG.i(TAG, "setAutoUpdateStatus : " + status.name());
        boolean enable = false;
        // The cache is set before the settings are written, so later getters return this status
        // without reading SettingDB.
        mAutoUpdateStatus = status;
        switch (status) {
            case WIFI:
                SettingDB.getInstance().putBoolean("is_need_auto_install", true);
                SettingDB.getInstance().putInt("auto_install_use_mobile_network", 0);
                // Turning auto-update on clears the recorded time when auto-update was off.
                UpdateManagerSp.getInstance().clearLastNotAutoUpdateTime();
                enable = true;
                break;
            case WIFI_AND_MOBILE_NETWORT:
                SettingDB.getInstance().putBoolean("is_need_auto_install", true);
                SettingDB.getInstance().putInt("auto_install_use_mobile_network", 1);
                UpdateManagerSp.getInstance().clearLastNotAutoUpdateTime();
                enable = true;
                break;
            // Covers SHUT_DOWN and any other status: auto-install is turned off and the network
            // type is reset to WLAN only.
            default:
                SettingDB.getInstance().putBoolean("is_need_auto_install", false);
                SettingDB.getInstance().putInt("auto_install_use_mobile_network", 0);
                break;
        }
        Intent intent = new Intent();
        intent.setAction(DownloadBroadcastAction.getDownloadStatusAction());
        // Limiting the broadcast to this app's package keeps the status change inside the app;
        // listeners for the download-status action learn the setting changed.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        notifyGameResourcePreLoadModule(enable);
    }

    @Override
    public void setDoNotDisturb(Context context, boolean isSet) {
        // Updates the cache and the store together, so isDoNotDisturbTurnOn needs no reload.
        doNotDisturb = isSet;
        SettingDB.getInstance().putBoolean("donot_disturb_flag", isSet);
    }

    @Override
    public void setGuideOpenAutoInstall(boolean isFirstShowForInstall) {
        PreDownloadUtils.setGuideOpenAutoInstall(isFirstShowForInstall);
    }

    @Override
    public void setLastKeyAppNotificationTime(Context context, long time) {
        // Writing the field and the store together keeps the lazy getters consistent without
        // another read.
        lastKeyAppNotifyTime = time;
        new UpdateManagerSp(context).putLong("lastTime_keyUpdate", time);
    }

    @Override
    public void setLastUpdateNotificationTime(Context context, long time) {
        lastNotifyTime = time;
        new UpdateManagerSp(context).putLong("last_show_update_notify_time", time);
    }

    @Override
    public void setLastUpdateTime(Context context, long time) {
        lastUpdateTime = time;
        new UpdateManagerSp(context).putLong("lastTime", time);
    }

    @Override
    public void setLauncherUpdateNumDisplay(boolean launcherUpdateNumDisplay) {
        // Not persisted; see the field.
        this.launcherUpdateNumDisplay = launcherUpdateNumDisplay;
    }

    @Override
    public void showAllUnSameUpdateDialog(Context context) {
        String msg = context.getResources().getString(R.string.updatemanager_update_manager_all_unsame_updates);
        BaseAlertDialog dialog = BaseAlertDialog.create(context,
                context.getResources().getString(R.string.updatemanager_alert_title), msg);
        // The confirm button is hidden, and the cancel button's text is set after show(), leaving
        // a single acknowledgement button.
        dialog.hideButton(BaseAlertDialog.ButtonType.CONFIRM, View.GONE);
        dialog.show();
        dialog.setButtonText(BaseAlertDialog.ButtonType.CANCEL,
                context.getResources().getString(R.string.updatemanager_iknow));
    }

    @Override
    public void showOpenAutoInstallDialog(Context context, UpdateButtonType type,
                                          ButtonState status) {
        PreDownloadUtils.showOpenAutoInstallDialog(context, type, status);
    }

    @Override
    public void toastAppNewest(Context context) {
        Toast.makeText(context, R.string.updatemanager_no_updatable_app,
                0).show();
    }

    @Override
    public void updateBannerGuideInterval(int interval) {
        UpdateManagerSp.getInstance().setBannerGuideInterval(interval);
    }

    @Override
    public void updateUpdateNotifyTimes(String pattern, int times) {
        // Stores the pattern immediately followed by the count, the format
        // getTodayUpdateNotifyTimes splits apart.
        SettingDB.getInstance().putString("show_update_times",
                pattern + times);
    }


}
