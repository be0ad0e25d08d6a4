package com.huawei.appmarket.service.installresult.control;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.deamon.download.DownloadProxy;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.BackgroundExecutor;
import com.tortetia.litegames.BitmapUtil;
import com.tortetia.litegames.DownloadTaskUtil;
import com.tortetia.litegames.KeyAppDetailManager;
import com.tortetia.litegames.NetworkUtil;
import com.tortetia.litegames.ServiceProvider;
import com.tortetia.litegames.UpdateCheckPolicy;
import com.huawei.appgallery.updatemanager.api.IUpdateController;
import com.huawei.appgallery.updatemanager.utils.HMFUtils;
import com.tortetia.litegames.UpdateManagerProxy;
import com.tortetia.litegames.UpgradeService;

/**
 * Runs one command for a single package. It either cancels that package's download tasks or starts
 * a background check for a recommended update.
 */
public class AppUpdateNotifyThread extends Thread {
    private Command command;
    private String packageName = "";

    public enum Command {
        COMMAND_CANCLE_DOWNLOADING_TASK,
        COMMAND_CHK_3RD_INSTALL_APP_UPDATE
    }

    public AppUpdateNotifyThread(String str, Command command) {
        this.packageName = str;
        this.command = command;
    }

    /**
     * Each step returns early at the first condition that fails and logs why. The order is: no
     * network, do-not-disturb on, package ignored, no recommended update, nonzero sameS_, already
     * notified for this version, and no icon.
     */
    private void checkInstalledAppUpdate() {
        if (!NetworkUtil.hasActiveNetwork(ApplicationWrapper.getInstance().getContext())) {
            AppLogger2.logInfo("AppInstalledUpdateCh", "do not have active netowrk.can not get update msg online.");
            return;
        }
        ApkUpgradeInfo upgradeInfo = UpdateManagerProxy.getInstance().getUpgradeInfo(ApplicationWrapper.getInstance().getContext(), this.packageName, 1, 0);
        if (HMFUtils.createService(IUpdateController.class).isDoNotDisturbTurnOn(ApplicationWrapper.getInstance().getContext())) {
            StringBuilder sb = new StringBuilder();
            sb.append("Update do not disturb is open.do not show key update notify.");
            sb.append(this.packageName);
            AppLogger2.logInfo("AppInstalledUpdateCh", sb.toString());
            return;
        }
        // An empty package name skips the ignore lookup. It still fails later in
        // isUpgradeRecommended.
        if (!TextUtils.isEmpty(this.packageName)) {
            if (ServiceProvider.get(UpgradeService.class).isIgnored(this.packageName)) {
                AppLogger2.logInfo("AppInstalledUpdateCh", "App is ignored." + this.packageName);
                return;
            }
        }
        if (!isUpgradeRecommended(upgradeInfo)) {
            AppLogger2.logInfo("AppInstalledUpdateCh", "can not get recommend update!!!" + this.packageName);
        } else if (upgradeInfo.getSameS_() != 0) {
            AppLogger2.logInfo("AppInstalledUpdateCh", "app has update msg online but signature is unsame,packageName:" + this.packageName);
        } else if (KeyAppDetailManager.getInstance().queryDetails(upgradeInfo.getPackage_(), upgradeInfo.getVersionCode_()).size() > 0) {
            AppLogger2.logInfo("AppInstalledUpdateCh", "this app has show keyappupdate notification! so can not show again! packgeName:" + this.packageName);
        } else if (loadAppIcon() == null) {
            AppLogger2.logError("AppInstalledUpdateCh", "get icon failed,break show notification,packageName:" + this.packageName);
        }
    }

    /**
     * On success this returns the converted icon. On any failure it logs and returns the
     * unconverted bitmap, which is null if fetching the icon threw. An OutOfMemoryError logs only
     * the default message; other exceptions append their text.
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
        AppLogger2.logError("AppInstalledUpdateCh", str);
        return bitmap;
    }

    private boolean isUpgradeRecommended(ApkUpgradeInfo apkUpgradeInfo) {
        // This is false for null upgrade info or an empty package name. The empty check also keeps
        // an empty name away from the service call.
        return (apkUpgradeInfo == null || TextUtils.isEmpty(this.packageName) || !ServiceProvider.get(UpgradeService.class).hasRecommendedUpdate(this.packageName, true, 1)) ? false : true;
    }

    @Override
    public void run() {
        String[] taskIds;
        // Task ids arrive as strings. An id that fails to parse as a long is logged and skipped,
        // and the remaining tasks are still cancelled.
        if (Command.COMMAND_CANCLE_DOWNLOADING_TASK == this.command && (taskIds = DownloadTaskUtil.getTaskIds(this.packageName)) != null && taskIds.length > 0) {
            for (String str : taskIds) {
                AppLogger2.logInfo("AppInstalledUpdateCh", "download task is old,cancel Task:" + this.packageName + " taskId=" + str);
                try {
                    DownloadProxy.getInstance().cancelTask(Long.parseLong(str));
                } catch (NumberFormatException e) {
                    AppLogger2.logError("AppInstalledUpdateCh", "NumberFormatException");
                }
            }
        } else if (Command.COMMAND_CHK_3RD_INSTALL_APP_UPDATE == this.command && UpdateSwitchManager.getInstance().isSwitchOn() && UpdateCheckPolicy.isCheckAllowed()) {
            new AsyncTask<Object, Object, Object>() {
                @Override
                protected Object doInBackground(Object... objArr) {
                    checkInstalledAppUpdate();
                    return null;
                }
            }.executeOnExecutor(BackgroundExecutor.INSTANCE);
        }
    }
}
