/*
 * Receives download engine messages on the main thread and turns each into app-side effects:
 * status broadcasts, history records, package installation, notifications and toasts.
 * handleMessage accepts only messages whose obj is a SessionDownloadTask and routes them by the
 * task's processor type: first to the predownload or base-class handling, then to a registered
 * EventListener or to dispatchDownloadMessage. dispatchDownloadMessage maps each message code to a
 * helper. On completion, onDownloadCompleted stores history and chooses an install handler, and
 * installPackage decides silent submission and install priority. Code 5 also builds a notification
 * that opens the app's detail page, with text that depends on the interrupt reason.
 */
package com.huawei.appmarket.service.deamon.download;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.packagemanager.api.bean.PackageTaskRequest;
import com.huawei.appgallery.packagemanager.api.bean.TaskPriority;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.appdetail.control.PackageKeyUtils;
import com.huawei.appmarket.service.deamon.bean.DownloadHistory;
import com.huawei.appmarket.service.deamon.bean.DownloadReportConfig;
import com.huawei.appmarket.service.deamon.download.locale.LocaleChangeDao;
import com.huawei.appmarket.service.deamon.download.locale.LocaleChangeTask;
import com.huawei.appmarket.service.deamon.download.locale.LocalePackageProcessHandler;
import com.huawei.appmarket.service.predownload.bean.PreDownloadTaskConfig;
import com.huawei.appmarket.wisedist.R;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.tortetia.litegames.ApkManager;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.BaseNotification;
import com.tortetia.litegames.DownloadHistoryCache;
import com.tortetia.litegames.DownloadProcessorManager;
import com.tortetia.litegames.EventListener;
import com.huawei.gamebox.InstallRecordManager;
import com.tortetia.litegames.InstallUtils;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appgallery.packagemanager.api.IPackageInstaller;
import com.tortetia.litegames.TaskManagerBridge;
import com.tortetia.litegames.PackageStatusHandler;
import com.tortetia.litegames.PackageTypeHelper;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.UpdateManagerProxy;
import com.tortetia.litegames.UserStateHelper;

/**
 * 引擎消息分发
 *
 */
public class DownloadHandler extends DownloadResultHandler {
    /**
     * Bound to the main looper, so every handler method below runs on the UI thread.
     */
    public DownloadHandler() {
        super(Looper.getMainLooper(), new DownloadReportConfig());
    }


    private void notifyTaskQueued(Message msg, Context context, SessionDownloadTask task) {
        DownloadStatusBroadcaster.sendStatusBroadcast(context, task, msg.what);
    }

    private void notifyTaskResumed(Message msg, Context context, SessionDownloadTask task) {
        DownloadStatusBroadcaster.sendStatusBroadcast(context, task, msg.what);
    }

    /**
     * Refreshes the package's upgrade info, then broadcasts the message code.
     */
    private void removeTaskAndNotify(Message msg, Context context, SessionDownloadTask task) {
        UpdateManagerProxy.getInstance().refreshUpgradeInfo(task.getPackageName());
        DownloadStatusBroadcaster.sendStatusBroadcast(context, task, msg.what);
    }

    /**
     * Records the finished task in download history, broadcasts, then hands the task to an
     * installer chosen by download type.
     */
    private void onDownloadCompleted(Message msg, Context context, SessionDownloadTask task) {
        DownloadHistory history = new DownloadHistory(task);
        history.initialize();
        DownloadHistoryCache.addHistory(history);

        DownloadStatusBroadcaster.sendStatusBroadcast(context, task, msg.what);
        int dlType = task.getDlType();
        AppLogger2.logInfo("HiAppDownload", "dlType=" + dlType);
        Handler handler;
        // Type 10 in the foreground: a LocaleChangeTask is stored in LocaleChangeDao instead of
        // being installed, and any other task is neither stored nor installed. In the background,
        // the task is installed through LocalePackageProcessHandler.mainHandler.
        if (10 == dlType) {
            if (com.huawei.appgallery.packagemanager.impl.utils.InstallUtils.isAppForeground(context, task.getPackageName())) {
                if (task instanceof LocaleChangeTask) {
                    LocaleChangeDao.getInstance().insertTask((LocaleChangeTask) task);
                }
            } else {
                AppLogger2.logInfo("HiAppDownload", "isRunningForeground false");
                handler = LocalePackageProcessHandler.mainHandler;
                installPackage(task, handler);
            }
        } else {
            // Any other download type installs with PackageStatusHandler.INSTANCE as the handler.
            handler = PackageStatusHandler.INSTANCE;
            installPackage(task, handler);
        }
        if (AppLogger2.isEnabled()) {
            AppLogger2.logVerbose("HiAppDownload", "task download completed, package=" + task.getPackageName());
        }
    }

    private void resumeDownloadQueue() {
        DownloadTaskManager.getInstance().resumeQueue();
    }

    /**
     * Unlike code 0, this also drops the package from download history.
     */
    private void onTaskRemoved(Message msg, Context context, SessionDownloadTask task) {
        DownloadHistoryCache.removeHistory(task.getPackageName());
        UpdateManagerProxy.getInstance().refreshUpgradeInfo(task.getPackageName());
        DownloadStatusBroadcaster.sendStatusBroadcast(context, task, msg.what);
    }

    private void onTaskFailed(Message msg, Context context, SessionDownloadTask task) {
        DownloadStatusBroadcaster.sendStatusBroadcast(context, task, msg.what);
    }

    /**
     * Enqueues the package name with the package manager module when it is present; without the
     * module or its TaskManagerBridge, nothing happens.
     */
    private void preparePackageTask(SessionDownloadTask task, Context context) {
        Module packageService = ComponentRepository.getRepository().lookup("PackageManager");
        if (packageService != null) {
            TaskManagerBridge api = packageService.create(TaskManagerBridge.class);
            if (api != null) {
                api.enqueueTask(context, task.getPackageName());
            }
        }
    }

    /**
     * handleMessage has already checked that obj is a SessionDownloadTask, so the cast cannot fail
     * and task is never null. Codes 10 and 11 also need a task in obj to get here.
     */
    private void dispatchDownloadMessage(Message msg) {
        SessionDownloadTask task = (SessionDownloadTask) msg.obj;
        Context context = ApplicationWrapper.getInstance().getContext();
        switch (msg.what) {
            case -1:
                onTaskFailed(msg, context, task);
                break;

            case 0:
                removeTaskAndNotify(msg, context, task);
                break;

            case 1:
                onTaskRemoved(msg, context, task);
                break;

            case 2:
            // Codes 2 and 7 only broadcast the status.
            case 7:
                DownloadStatusBroadcaster.sendStatusBroadcast(context, task, msg.what);
                break;

            case 3:
                // Code 3 enqueues the package with the package manager before broadcasting.
                preparePackageTask(task, context);
                notifyTaskQueued(msg, context, task);
                break;

            case 4:
                onDownloadCompleted(msg, context, task);
                break;

            case 5:
                // Code 5 also enqueues, then posts a notification and broadcasts.
                preparePackageTask(task, context);
                notifyDownloadAndDispatch(msg, context, task);
                break;

            case 6:
                notifyTaskResumed(msg, context, task);
                break;

            case 10:
                // Code 10: mobile-data tip.
                showDownloadToast();
                break;

            case 11:
                // Code 11: resume the engine's queue.
                resumeDownloadQueue();
                break;
            default:
                AppLogger2.logError("HiAppDownload",
                        "Unkonw message " + msg.what + " ,taskName:" + task.getName());
                break;
        }
    }

    /**
     * Used after a type-5 processor has handled the event. Every known code only broadcasts, with
     * no install, history, notification or toast; codes 10 and 11 fall to the error log.
     */
    private void dispatchSecondaryMessage(Message msg) {
        SessionDownloadTask task = (SessionDownloadTask) msg.obj;
        Context context = ApplicationWrapper.getInstance().getContext();
        switch (msg.what) {
            case -1:
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
                DownloadStatusBroadcaster.sendStatusBroadcast(context, task, msg.what);
                break;
            case 6:
                notifyTaskResumed(msg, context, task);
                break;

            default:
                AppLogger2.logError("HiAppDownload",
                        "Unkonw message " + msg.what + " ,taskName:" + task.getName());
                break;
        }
    }

    /**
     * Install type 4 first submits a silent, high-importance request to IPackageInstaller, for the
     * owner user only, and records the install.
     */
    private void installPackage(SessionDownloadTask installTask, Handler handler) {
        if (4 == installTask.getInstallType()) {

            Module packageService = ComponentRepository.getRepository().lookup("PackageManager");
            if (packageService != null) {
                IPackageInstaller packageInstaller = packageService.create(IPackageInstaller.class);
                if (packageInstaller != null) {

                    int statusFlag = 1;
                    // Non-owner users skip the silent request and the record; the install below
                    // still runs.
                    if (UserStateHelper.getInstance().isOwnerUser()) {
                        int flags = InstallUtils.getPackageFlags(statusFlag);
                        PackageTaskRequest request = new PackageTaskRequest.Builder2()
                                .setPackageName(installTask.getPackageName())
                                .setSilent(true)
                                .setFlag(flags)
                                .setExtra(installTask.getName())
                                .setPriority(TaskPriority.IMPORTANCE).setHandler(PackageStatusHandler.INSTANCE)
                                .build();
                        packageInstaller.submitRequest(ApplicationWrapper.getInstance().getContext(), request);

                        InstallRecordManager.getInstance().addRecord(installTask);
                    }
                } else {

                    AppLogger2.logError("HiAppDownload", "can not found IPackageInstaller Api");
                }
            } else {

                AppLogger2.logError("HiAppDownload", "can not found PackageManager module");
            }

        }

        // A type-2 download in a build that is not self-preinstalled, while the app is in the
        // background, is switched to install type 3. For example, dlType 2 with the app
        // backgrounded ends up installed with NORMAL priority.
        if (installTask.getDlType() == 2) {

            if (!PackageTypeHelper.isSelfPreinstalled()) {
                if (!UiHelper.isAppOnTop(ApplicationWrapper.getInstance().getContext())) {
                    installTask.setInstallType(3);

                }
            }
        }

        TaskPriority priority = TaskPriority.NORMAL;
        // No return follows the silent request above, so type-4 tasks also reach
        // ApkManager.installTask, with IMPORTANCE priority.
        if (4 == installTask.getInstallType()) {
            priority = TaskPriority.IMPORTANCE;
        }

        ApkManager.installTask(installTask, priority, handler);

    }

    /**
     * Predownload events are broadcast only when update notification is enabled in
     * PreDownloadTaskConfig; otherwise they are dropped.
     */
    private void dispatchPredownloadTask(Message msg) {
        if (!PreDownloadTaskConfig.getInstance().isUpdatingNotifyEnabled()) {
            return;
        }
        SessionDownloadTask task = (SessionDownloadTask) msg.obj;
        Context context = ApplicationWrapper.getInstance().getContext();
        DownloadStatusBroadcaster.sendStatusBroadcast(context, task, msg.what);
    }

    private void showDownloadToast() {
        // Shown only in the foreground, with an active network that is not Wi-Fi.
        if (UiHelper.isAppOnTop(ApplicationWrapper.getInstance().getContext())
                && NetworkUtil.hasActiveNetwork(ApplicationWrapper.getInstance().getContext())
                && !NetworkUtil.isWifiConntection(ApplicationWrapper.getInstance().getContext())) {
            ToastManager.makeText(ApplicationWrapper.getInstance().getContext(),
                    ApplicationWrapper.getInstance().getContext().getResources().getString(R.string.mobile_data_download_tip),
                    0).show();
        }
    }

    /**
     * Posts the notification first, then the status broadcast.
     */
    protected void notifyDownloadAndDispatch(Message msg, Context context, SessionDownloadTask task) {
        buildDownloadNotification(context, task);
        DownloadStatusBroadcaster.sendStatusBroadcast(context, task, msg.what);
    }

    /**
     * Dispatch runs in two passes. The first goes to dispatchPredownloadTask for processor type 1,
     * or to the base handler otherwise. The second goes to the registered processor (plus the
     * secondary dispatch for type 5), or to the full dispatch when none is registered. A type-1
     * task without a processor therefore goes through both dispatchPredownloadTask and
     * dispatchDownloadMessage.
     */
    @Override
    public void handleMessage(Message msg) {
        // instanceof is false for null, so a null obj is rejected here too.
        if (!(msg.obj instanceof SessionDownloadTask)) {
            AppLogger2.logError("HiAppDownload", "msg.obj is null or is not SessionDownloadTask");
            return;
        }
        SessionDownloadTask task = (SessionDownloadTask) msg.obj;
        // Processor type 1 skips the base handler entirely.
        if (task.getProcessorType() == 1) {
            dispatchPredownloadTask(msg);
        } else {
            super.handleMessage(msg);
        }

        EventListener processor = DownloadProcessorManager.getInstance().getProcessor(task.getProcessorType());
        if (processor != null) {
            processor.onEvent(task.getProcessorType(), task);
            // Only type 5 gets the broadcast-only dispatch after its processor; any other
            // registered processor fully replaces the app-side dispatch.
            if (task.getProcessorType() == 5) {
                dispatchSecondaryMessage(msg);
            }
        } else {
            dispatchDownloadMessage(msg);
        }
    }

    /**
     * Builds a notification that opens the app detail page for the package, is not ongoing and
     * cancels itself when tapped.
     */
    protected void buildDownloadNotification(Context context, SessionDownloadTask task) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ApplicationWrapper.getInstance().getContext());
        builder.setSmallIcon(R.drawable.notification_small_icon);
        AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
        AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request();
        request.setPkgName(task.getPackageName());
        request.setUri(PackageKeyUtils.packageKey(task.getPackageName()));
        request.setEventKey(ApplicationWrapper.getInstance().getContext().getString(R.string.notification_event_key));
        request.setEventValue("01");
        protocol.setRequest(request);
        Intent intent = new LaunchRequest("appdetail.activity", protocol).createIntent(ApplicationWrapper.getInstance().getContext());
        if (!TextUtils.isEmpty(task.getPackageName())) {
            // The request code is the package name's hash, so each package keeps its own
            // PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras. An empty package name
            // leaves the notification with no tap action.
            PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationWrapper.getInstance().getContext(),
                    task.getPackageName().hashCode(), intent,PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }

        int reason = task.getInterruptReason();
        // Interrupt reason 5 selects the space-shortage text; every other reason gets the generic
        // failure text.
        String downloadFail = context.getResources().getString(
                reason == 5 ? R.string.download_failed_space_not_enough
                        : R.string.download_failed);

        builder.setContentTitle(task.getName());
        builder.setContentInfo("");
        builder.setContentText(downloadFail);
        // A max of zero with indeterminate false removes any progress bar from the notification.
        builder.setProgress(0, 0, false);
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        BaseNotification.loadLargeIconAndNotify(builder, 20160812, null, task.getIconUrl(),
                task.getPackageName());
    }
}
