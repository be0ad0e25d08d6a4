/*
 * Receives install results for one pre-downloaded update and keeps the per-mode counters and
 * failure records in step with them. onResult lowers the running counter in
 * PreDownloadManagerThread.counters on end statuses and broadcasts a download-status change to the
 * app's own package. It then counts a success, records a self-check failure, or routes an install
 * error by code. Blocking errors go to TaskProgressCallback, error -22 may restart the install
 * once through DataProcessUtils.startInstallTask, and other errors are reported and recorded as
 * failed for the package and version.
 */
package com.huawei.appmarket.service.predownload.thread;

import android.content.Context;
import android.content.Intent;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.foundation.action.DownloadBroadcastAction;
import com.huawei.appmarket.service.installresult.control.InstallFailedReportThread;
import com.huawei.appmarket.service.predownload.bean.InstallRetryRecord;
import com.huawei.appmarket.service.predownload.bean.PreDownloadTaskConfig;
import com.huawei.appmarket.support.storage.StorageManager;
import com.huawei.appmarket.support.storage.PreDownloadInstallStore;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.gamebox.BackgroundReportPolicy;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.gamebox.InstallCallback;
import com.huawei.gamebox.InstallSceneChecker;
import com.tortetia.litegames.Logger4;
import com.huawei.gamebox.TaskProgressCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PreDownloadInstallCallback implements InstallCallback
{
    private static final String LOG_TAG = "PreDldInsCall";
    
    private static Map<String, Boolean> pendingInstalls = new ConcurrentHashMap<String, Boolean>();

    private ApkUpgradeInfo upgradeInfo;

    private int predownloadType;

    /**
     * The update info may be null; the failure records below then skip it.
     */
    public PreDownloadInstallCallback(ApkUpgradeInfo infor, int predownloadMode)
    {
        this.upgradeInfo = infor;
        this.predownloadType = predownloadMode;
    }

    @Override
    public void onResult(final ManagerTask task, int status, int errCode)
    {
        // 安装结束的状态，减少正在安装的计数
        if (status == 4 || status == 5 || status == 12 || status == 13 || status == 15)
        {
            // The decrement comes before the null task check, so an end status balances the
            // increment made in DataProcessUtils.startPackageInstall even when no task is given.
            PreDownloadManagerThread.counters.get(predownloadType).running.decrementAndGet();
        }
        if(task == null)
        {
            return;
        }
        // StorageManager is initialised here and released at the end of the method, around the
        // store updates in between.
        StorageManager.getInstance().init();
        Context context = ApplicationWrapper.getInstance().getContext();
        Intent intent = new Intent(DownloadBroadcastAction.getDownloadStatusAction());
        // setPackage limits the broadcast to receivers in this app.
        intent.setPackage(ApplicationWrapper.getInstance().getContext().getPackageName());
        context.sendBroadcast(intent);
        Logger4.info(LOG_TAG, predownloadType + " status view type:" + status + ",pkg:" + task.packageName);
        switch(status)
        {
            // Status 5 counts a success, 12 records a failure for the package and version, and 4
            // is routed by error code; 13 and 15 only lower the running counter above.
            case 5:
                countInstalled(task);
                break;
            case 12:
                Logger4.info(LOG_TAG, "INSTALL_FAILED_SELF_CHECKING ");
                if (null != upgradeInfo)
                {
                    PreDownloadInstallStore.getInstance().recordInstallFailed(upgradeInfo.getPackage_(),
                            upgradeInfo.getVersionCode_());
                }
                break;
            case 4:
                handleInstallError(task, errCode);
                break;
            default:
                break;
        }
        StorageManager.getInstance().release();
    }

    @Override
    public void onUpdate(ManagerTask task, int status, int errCode)
    {
    }

    private void countInstalled(final ManagerTask task)
    {
        PreDownloadCounter pdc = PreDownloadManagerThread.counters.get(predownloadType);
        if (pdc != null)
        {
            pdc.installed.incrementAndGet();
        }
    }

    /**
     * Per their log lines, codes -10009, -10013, -10012 and -10011 mean the app, a foreground
     * service, music or a game blocks the install. Each only informs TaskProgressCallback and
     * records no failure, and -1000001 is ignored.
     */
    private void handleInstallError(final ManagerTask task, int errCode)
    {
        if (-10009 == errCode)
        {
            Logger4.info(LOG_TAG, "app running foreground, can not install now. packageName = "
                + task.packageName);
            InterfaceBusManager.callMethod(TaskProgressCallback.class).setTitle(task.packageName);
        }
        else if (-10013 == errCode)
        {
            Logger4.info(LOG_TAG, "app running foreground service, can not install now. packageName = "
                + task.packageName);
            InterfaceBusManager.callMethod(TaskProgressCallback.class).putExtra("052", task.packageName);
        }
        else if (-10012 == errCode)
        {
            Logger4.info(LOG_TAG, "music is playing, can not install now. packageName = "
                + task.packageName);
            InterfaceBusManager.callMethod(TaskProgressCallback.class).putExtra("056",task.packageName);
        }
        else if (-10011 == errCode)
        {
            Logger4.info(LOG_TAG, "game app is running, can not install now. packageName = "
                + task.packageName);
            InterfaceBusManager.callMethod(TaskProgressCallback.class).setAppInfo(task.packageName,
                InstallSceneChecker.getRunningGamePackage());
        }
        else if (-1000001 == errCode)
        {
            // 不做处理
        }
        else if(-22 == errCode){
            // 允许跳过校验时，每个包只重试安装一次
            if(PreDownloadTaskConfig.getInstance().isSkipVerifyEnabled() && null != upgradeInfo && !InstallRetryRecord.getInstance().isRetried(upgradeInfo.getPackage_())){
                DataProcessUtils.startInstallTask(ApplicationWrapper.getInstance().getContext(), task, upgradeInfo, predownloadType);
                InstallRetryRecord.getInstance().addRetried(upgradeInfo.getPackage_());
            } else{
                reportInstallFailure(task,errCode);
            }
        }
        else
        {
            reportInstallFailure(task,errCode);
        }
    }

    /**
     * The report thread runs only when the background report policy allows it, but the failure is
     * recorded for the package and version either way when update info is present.
     */
    private void reportInstallFailure(final ManagerTask task, int errCode){
        if (BackgroundReportPolicy.getInstance().isAllowed())
        {
            InstallFailedReportThread runner = new InstallFailedReportThread(task, errCode, true);
            runner.start();
        }
        else
        {
            Logger4.info(LOG_TAG, "install failed, can not run bkg report");
        }
        if (null != upgradeInfo)
        {
            PreDownloadInstallStore.getInstance().recordInstallFailed(upgradeInfo.getPackage_(),
                    upgradeInfo.getVersionCode_());
        }
    }
}
