/*
 * Runs on its own thread to carry out one of two commands for a single package: cancel the
 * download tasks that ApkManager reports as upgradable, or check whether an app installed by a
 * third party has a recommended update. The check path hands its work to ThreadUtils as an
 * AsyncTask, which calls checkAndNotifyUpdate. That method stops early if there is no network,
 * do-not-disturb is on, the package is ignored, the update is not recommended, the signature
 * differs, or a key-app detail record already exists. Otherwise it loads a rounded icon through
 * getAppIcon. packageName and command are set once in the constructor and read by every later
 * step.
 */
package com.huawei.appmarket.service.installresult.control;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.deamon.download.DownloadTaskManager;
import com.huawei.appmarket.support.imagecache.localimage.RoundIconUtil;
import com.huawei.appgallery.updatemanager.api.IUpdateDataManager;
import com.tortetia.litegames.ApkManager;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.KeyAppDetailManager;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.ThirdPartyUpdateConfig;
import com.tortetia.litegames.ThreadUtils;
import com.huawei.appgallery.updatemanager.api.IUpdateController;
import com.huawei.appgallery.updatemanager.utils.HMFUtils;
import com.tortetia.litegames.UpdateManagerProxy;

public class InstalledAppUpdateChecker extends Thread {
    /**
     * Defaults to an empty string, but the constructor overwrites it, possibly with null;
     * TextUtils.isEmpty checks below treat both the same way.
     */
    private String packageName = "";
    private Command command;

    /**
     * Selects which branch run() takes; a null command matches neither comparison, so run() does
     * nothing.
     */
    public enum Command {
        COMMAND_CANCLE_DOWNLOADING_TASK,
        COMMAND_CHK_3RD_INSTALL_APP_UPDATE
    }

    public InstalledAppUpdateChecker(String packageName, Command cmd) {
        this.packageName = packageName;
        this.command = cmd;
    }

    @Override
    public void run() {
        if (Command.COMMAND_CANCLE_DOWNLOADING_TASK == this.command) {
            // Each id is parsed as a long before it is cancelled; a non-numeric id only logs an
            // error, and the loop goes on to the next id.
            String[] taskIds = ApkManager.getUpgradableTaskIds(this.packageName);
            if (taskIds != null && taskIds.length > 0) {
                for (String taskId : taskIds) {
                    AppLogger2.logInfo("AppInstalledUpdateCh", "download task is old,cancel Task:" + this.packageName + " taskId=" + taskId);
                    try {
                        DownloadTaskManager.getInstance().cancelTask(Long.parseLong(taskId));
                    } catch (NumberFormatException e) {
                        AppLogger2.logError("AppInstalledUpdateCh", "NumberFormatException");
                    }
                }
                return;
            }
            return;
        }
        // Both gates must pass, third-party install allowed and the config enabled; otherwise the
        // command is dropped without logging.
        if (Command.COMMAND_CHK_3RD_INSTALL_APP_UPDATE == this.command && ThirdInstallManager.getInstance().isThirdInstallAllowed()) {
            if (ThirdPartyUpdateConfig.isEnabled()) {
                // The check runs as an AsyncTask through ThreadUtils rather than on this thread,
                // so run() can return before the check finishes.
                ThreadUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                    @Override
                    public Void doInBackground(Void... voidArr) {
                        InstalledAppUpdateChecker.this.checkAndNotifyUpdate();
                        return null;
                    }
                });
            }
        }
    }

    private void checkAndNotifyUpdate() {
        if (!NetworkUtil.hasActiveNetwork(ApplicationWrapper.getInstance().getContext())) {
            AppLogger2.logInfo("AppInstalledUpdateCh", "do not have active netowrk.can not get update msg online.");
            return;
        }
        // The upgrade info is fetched before the do-not-disturb test, so it is requested even when
        // that test then ends the check.
        ApkUpgradeInfo upgradeInfo = UpdateManagerProxy.getInstance().getUpgradeInfo(ApplicationWrapper.getInstance().getContext(), this.packageName, 1, 0);
        if (HMFUtils.createService(IUpdateController.class).isDoNotDisturbTurnOn(ApplicationWrapper.getInstance().getContext())) {
            StringBuilder sb = new StringBuilder();
            sb.append("Update do not disturb is open.do not show key update notify.");
            sb.append(this.packageName);
            AppLogger2.logInfo("AppInstalledUpdateCh", sb.toString());
            return;
        }
        // For example, an empty package name skips the ignore lookup and enters this branch, but
        // isRecommendUpdate then returns false, so the method logs and stops.
        if (TextUtils.isEmpty(this.packageName) || !HMFUtils.createService(IUpdateDataManager.class).isIgnore(this.packageName)) {
            if (!isRecommendUpdate(upgradeInfo)) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("can not get recommend update!!!");
                sb2.append(this.packageName);
                AppLogger2.logInfo("AppInstalledUpdateCh", sb2.toString());
                return;
            } else if (upgradeInfo.getSameS_() != 0) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append("app has update msg online but signature is unsame,packageName:");
                sb3.append(this.packageName);
                AppLogger2.logInfo("AppInstalledUpdateCh", sb3.toString());
                return;
            } else if (KeyAppDetailManager.getInstance().queryDetails(upgradeInfo.getPackage_(), upgradeInfo.getVersionCode_()).size() > 0) {
                StringBuilder sb4 = new StringBuilder();
                sb4.append("this app has show keyappupdate notification! so can not show again! packgeName:");
                sb4.append(this.packageName);
                AppLogger2.logInfo("AppInstalledUpdateCh", sb4.toString());
                return;
            } else {
                Bitmap icon = getAppIcon();
                if (icon == null) {
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append("get icon failed,break show notification,packageName:");
                    sb5.append(this.packageName);
                    AppLogger2.logError("AppInstalledUpdateCh", sb5.toString());
                }
                return;
            }
        } else {
            AppLogger2.logInfo("AppInstalledUpdateCh", "App is ignored." + this.packageName);
        }
    }

    /**
     * Converts the installed app's icon drawable to a bitmap, then rounds it. If conversion
     * succeeds but rounding throws, the unrounded bitmap is returned; if the icon lookup or
     * conversion throws, the result is null. OutOfMemoryError needs its own catch because it is
     * not an Exception.
     */
    private Bitmap getAppIcon() {
        String message;
        Bitmap bitmap = null;
        try {
            bitmap = RoundIconUtil.drawableToBitmap(ApplicationWrapper.getInstance().getContext().getPackageManager().getApplicationIcon(this.packageName));
            return RoundIconUtil.getRoundBitmap(ApplicationWrapper.getInstance().getContext(), bitmap, false);
        } catch (OutOfMemoryError unused) {
            message = "getBitmap() OutOfMemoryError";
            AppLogger2.logError("AppInstalledUpdateCh", message);
            return bitmap;
        } catch (Exception unused2) {
            message = "getBitmap() Exception";
            AppLogger2.logError("AppInstalledUpdateCh", message);
            return bitmap;
        }
    }

    /**
     * Returns true only when upgrade info exists, the package name is non-empty, and the update
     * data manager returns a recommended-update entry for the package.
     */
    private boolean isRecommendUpdate(ApkUpgradeInfo apkUpgradeInfo) {
        if (apkUpgradeInfo == null || TextUtils.isEmpty(this.packageName) || HMFUtils.createService(IUpdateDataManager.class).getRecomUpdateApp(this.packageName, true, 1) == null) {
            return false;
        }
        return true;
    }
}
