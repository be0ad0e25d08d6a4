/*
 * Checks for a newer version of a single installed package, or cancels that package's download
 * tasks, on a background thread chosen by the constructor's command. For the cancel command, run
 * looks up the download task ids stored for the package and cancels each one through the download
 * proxy. For the update check, run goes ahead only when the update switch and the check policy
 * both allow it. It then hands checkInstalledAppUpdate to an AsyncTask, which stops with a log
 * line at the first failing condition: no network, do-not-disturb, ignored app, no recommended
 * update, signature mismatch, an existing notify record, or no icon.
 */
package com.huawei.appmarket.service.installresult.control;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.deamon.download.DownloadProxy;
import com.tortetia.litegames.AppLog;
import com.tortetia.litegames.AsyncTaskRunner;
import com.tortetia.litegames.BitmapUtil;
import com.tortetia.litegames.DownloadTaskUtil;
import com.tortetia.litegames.KeyUpdateNotifyRecordDao;
import com.tortetia.litegames.NetworkUtil;
import com.tortetia.litegames.ServiceProvider;
import com.tortetia.litegames.UpdateCheckPolicy;
import com.tortetia.litegames.UpdateManager;
import com.tortetia.litegames.UpgradeService;

public class AppUpdateNotifyThread extends Thread {
    /**
     * Picks which branch run takes; any other value, or a command whose precondition fails, makes
     * run do nothing.
     */
    private Command command;
    private String packageName = "";

    public enum Command {
        COMMAND_CANCLE_DOWNLOADING_TASK,
        COMMAND_CHK_3RD_INSTALL_APP_UPDATE
    }

    /**
     * The package name is used as given; a null or empty name is tolerated by the
     * TextUtils.isEmpty checks below.
     */
    public AppUpdateNotifyThread(String str, Command command) {
        this.packageName = str;
        this.command = command;
    }

    private void checkInstalledAppUpdate() {
        // Without an active network the online lookup is skipped, so no upgrade info is fetched at
        // all.
        if (!NetworkUtil.hasActiveNetwork(ApplicationWrapper.getInstance().getContext())) {
            AppLog.info("AppInstalledUpdateCh", "do not have active netowrk.can not get update msg online.");
            return;
        }
        // The info is fetched before the do-not-disturb and ignore checks, so it is looked up even
        // when those checks then end the method.
        ApkUpgradeInfo upgradeInfo = UpdateManager.getInstance().getUpgradeInfo(ApplicationWrapper.getInstance().getContext(), this.packageName, 1, 0);
        if (UpdateManager.getInstance().isDoNotDisturbOpen()) {
            StringBuilder sb = new StringBuilder();
            sb.append("Update do not disturb is open.do not show key update notify.");
            sb.append(this.packageName);
            AppLog.info("AppInstalledUpdateCh", sb.toString());
            return;
        }
        if (!TextUtils.isEmpty(this.packageName)) {
            if (ServiceProvider.get(UpgradeService.class).isIgnored(this.packageName)) {
                AppLog.info("AppInstalledUpdateCh", "App is ignored." + this.packageName);
                return;
            }
        }
        // The branches form one chain, so only the first failing condition is logged and later
        // checks, including the icon load, are not reached.
        if (!isUpgradeRecommended(upgradeInfo)) {
            AppLog.info("AppInstalledUpdateCh", "can not get recommend update!!!" + this.packageName);
        } else if (upgradeInfo.getSameS_() != 0) {
            AppLog.info("AppInstalledUpdateCh", "app has update msg online but signature is unsame,packageName:" + this.packageName);
        } else if (KeyUpdateNotifyRecordDao.getInstance().query(upgradeInfo.getPackage_(), upgradeInfo.getVersionCode_()).size() > 0) {
            AppLog.info("AppInstalledUpdateCh", "this app has show keyappupdate notification! so can not show again! packgeName:" + this.packageName);
        } else if (loadAppIcon() == null) {
            AppLog.error("AppInstalledUpdateCh", "get icon failed,break show notification,packageName:" + this.packageName);
        }
    }

    /**
     * Converts the installed app's drawable to a bitmap and then to icon form. If
     * getApplicationIcon throws, for example for an unknown package, the result is null. If only
     * the icon conversion fails, the unconverted bitmap is returned after logging. An
     * OutOfMemoryError logs just the default prefix, while other exceptions append their text.
     */
    private Bitmap loadAppIcon() {
        String str = "checkAppUpdate() ";
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtil.drawableToBitmap(ApplicationWrapper.getInstance().getContext().getPackageManager().getApplicationIcon(this.packageName));
            return BitmapUtil.toIconBitmap(ApplicationWrapper.getInstance().getContext(), bitmap, false);
        } catch (OutOfMemoryError e) {
            // logged below with the default message
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            sb.append(e.toString());
            str = sb.toString();
        }
        AppLog.error("AppInstalledUpdateCh", str);
        return bitmap;
    }

    /**
     * Returns false when the info is null, the package name is empty, or the upgrade service
     * reports no recommended update for the package.
     */
    private boolean isUpgradeRecommended(ApkUpgradeInfo apkUpgradeInfo) {
        return (apkUpgradeInfo == null || TextUtils.isEmpty(this.packageName) || !ServiceProvider.get(UpgradeService.class).hasRecommendedUpdate(this.packageName, true, 1)) ? false : true;
    }

    @Override
    public void run() {
        String[] taskIds;
        // The id lookup sits inside the condition, so a cancel command with no ids falls through
        // to the else-if, which fails on the command check and does nothing.
        if (Command.COMMAND_CANCLE_DOWNLOADING_TASK == this.command && (taskIds = DownloadTaskUtil.getTaskIds(this.packageName)) != null && taskIds.length > 0) {
            for (String str : taskIds) {
                AppLog.info("AppInstalledUpdateCh", "download task is old,cancel Task:" + this.packageName + " taskId=" + str);
                try {
                    // Ids are stored as strings; an id that is not a number is logged and skipped,
                    // and the loop goes on with the rest.
                    DownloadProxy.getInstance().cancelTask(Long.parseLong(str));
                } catch (NumberFormatException e) {
                    AppLog.error("AppInstalledUpdateCh", "NumberFormatException");
                }
            }
        } else if (Command.COMMAND_CHK_3RD_INSTALL_APP_UPDATE == this.command && UpdateSwitchManager.getInstance().isSwitchOn() && UpdateCheckPolicy.isCheckAllowed()) {
            // The check runs as a separate AsyncTask through the shared runner, so this thread
            // ends without waiting for it.
            AsyncTaskRunner.execute(new AsyncTask<Object, Object, Object>() {
                @Override
                protected Object doInBackground(Object... objArr) {
                    checkInstalledAppUpdate();
                    return null;
                }
            });
        }
    }
}
