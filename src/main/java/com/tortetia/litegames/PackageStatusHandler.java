/*
 * Processes package-manager status messages on the main looper: each message carries a ManagerTask
 * in obj, a phase code in arg1 and a result code in arg2. handleMessage first sends the
 * download-status broadcast, then dispatches on arg1 to write back, completion,
 * downloaded-or-error, failure, status-change, third-party or reinstall handling. Notification
 * 20201124 groups downloaded apps, keeping matching comma-separated package and app name lists in
 * its extras, which the add and remove paths read back and rewrite. Failure notifications use id
 * 20160227 and open the install-failed activity through a PendingIntent keyed by the package
 * name's hash.
 */
package com.tortetia.litegames;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.launcher.api.AppLauncher;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.packagemanager.api.bean.InstallRequest;
import com.huawei.appgallery.packagemanager.api.bean.InstallExtraParam;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.TaskParam;
import com.huawei.appgallery.packagemanager.api.bean.TaskPriority;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.deamon.bean.DownloadHistory;
import com.huawei.appmarket.service.deamon.download.DownloadStatusBroadcaster;
import com.huawei.appmarket.service.installfail.InsFailActivityProtocol;
import com.huawei.appmarket.service.installfail.InstallFailManager;
import com.huawei.appmarket.service.installfail.ReInstallInfo;
import com.huawei.appmarket.service.installresult.control.InstalledAppUpdateChecker;
import com.huawei.appmarket.service.installresult.control.InstallResultReporter;
import com.huawei.appmarket.service.installresult.control.ReportInstallFailedThread;
import com.huawei.appmarket.service.webview.base.jssdk.control.AppStatusNotifier;
import com.huawei.appmarket.service.webview.base.jssdk.control.FullAppStatus;
import com.huawei.appmarket.wisedist.R;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

/**
 * a handler implementation for message process
 *
 */
public class PackageStatusHandler extends Handler {

    /**
     * Built on the application's main looper, so every message is handled on the main thread; it
     * is created at class initialization, so ApplicationWrapper must already hold a context by
     * then.
     */
    public static final Handler INSTANCE = new PackageStatusHandler(ApplicationWrapper.getInstance().getContext().getMainLooper());

    public PackageStatusHandler(Looper looper) {
        super(looper);
    }

    /**
     * Rebuilds the grouped notification with this task appended (add true) or removed (add false)
     * from the lists in the old extras. Returns null when the task has no notify data, when either
     * stored list is empty, when a removal empties a list or misses the entry, or when counting
     * yields 0; callers then cancel or fall back.
     */
    private Notification buildUpdatedNotification(
            SafeBundle newBundle, ManagerTask task, boolean add) {
        StringTriple packageNotify = getPackageNotify(task);
        if (packageNotify == null) {
            AppLogger2.logWarning("ComPkgProcHandler", "changeNotification" + " packageNotify null:" + task.packageName);
            return null;
        }

        String packageNames = newBundle.getString("packageNames");
        String appNames = newBundle.getString("appNames");
        if (!TextUtils.isEmpty(packageNames) && !TextUtils.isEmpty(appNames)) {
            if (add) {
                // Appends without a duplicate check; showDownloadedNotification only takes this
                // path when the package is not already listed.
                packageNames = new StringBuilder(packageNames).append(",").append(task.packageName).toString();
                appNames = new StringBuilder(appNames).append(",").append(packageNotify.getFirstValue()).toString();
            } else {
                // The app name is removed by its own value, separately from the package. If either
                // entry is absent, removePackageName returns null, which TextUtils.isEmpty treats
                // as empty, so the method gives up.
                packageNames = removePackageName(packageNames, task.packageName);
                appNames = removePackageName(appNames, packageNotify.getFirstValue());
                if (TextUtils.isEmpty(packageNames) || TextUtils.isEmpty(appNames)) {
                    AppLogger2.logInfo("ComPkgProcHandler",
                            "changeNotification notify data null");

                    return null;
                }
            }
        } else {
            AppLogger2.logInfo("ComPkgProcHandler", "packageNames or appNames null");
            return null;
        }

        int appNumber = countPackages(packageNames);
        if (appNumber == 0) {
            return null;
        }

        PendingIntent detailPi = null;
        // With one app left, the remaining package may differ from task. Example: removing "b"
        // from "a,b" leaves "a", so the detail intent is rebuilt from the task found for "a". With
        // two or more apps, detailPi stays null.
        if (appNumber <= 1) {
            ManagerTask taskInfo = ApkManager.findTaskByPackageName(packageNames);
            if (taskInfo == null) {
                AppLogger2.logWarning("ComPkgProcHandler", "changeNotification query uninstall task null");
                return null;
            }
            packageNotify = getPackageNotify(taskInfo);
            if (packageNotify == null) {
                AppLogger2.logWarning("ComPkgProcHandler",
                        "changeNotification query" + " uninstall task packageNotify null");
                return null;
            }
            // Passes -10002 as the error code, the same arg2 value for which
            // showDownloadedNotification builds this notification.
            detailPi = createInstallFailIntent(ApplicationWrapper.getInstance().getContext(), packageNotify.getThirdValue(),
                    packageNotify.getFirstValue(), -10002, taskInfo);
        }

        return createNotification(ApplicationWrapper.getInstance().getContext(), packageNames, appNumber, appNames, detailPi);
    }

    private void refreshPackageNotification(ManagerTask task) {
        // Acts only while notification 20201124 is showing, and removes this task from it when listed.
        Notification oldNotification = BaseNotification.findActiveNotification(20201124);
        if (oldNotification == null) {
            return;
        }
        SafeBundle newBundle = new SafeBundle(oldNotification.extras);
        String listed = newBundle.getString("packageNames");
        // An empty stored list is not returned here; it reaches buildUpdatedNotification, which
        // returns null, so the notification is cancelled.
        if (!TextUtils.isEmpty(listed) && !containsEntry(listed, task.packageName)) {
            return;
        }
        Notification newNotification = buildUpdatedNotification(newBundle, task, false);
        // A null rebuild means nothing usable is left, so the notification is cancelled rather
        // than reposted.
        if (newNotification == null) {
            NotificationHelper.cancelNotification(ApplicationWrapper.getInstance().getContext(), "PackageManager", 20201124);
        } else {
            NotificationHelper.notifyLegacy(ApplicationWrapper.getInstance().getContext(), "PackageManager", 20201124,
                    newNotification);
        }
    }

    /**
     * Starts a fresh grouped notification holding only this task, with a count of 1 and the
     * install-fail intent for it.
     */
    private Notification buildDownloadedNotification(Context activity, ManagerTask task) {
        StringTriple packageNotify = getPackageNotify(task);
        if (packageNotify == null) {
            return null;
        }
        PendingIntent detailPi = createInstallFailIntent(activity, packageNotify.getThirdValue(),
                packageNotify.getFirstValue(), -10002, task);
        return createNotification(activity, task.packageName, 1, packageNotify.getFirstValue(), detailPi);
    }

    /**
     * The title uses a plural resource chosen by appNumber, and the action label switches to the
     * multiple-app text when appNumber is above 1. The lists are written into extras after build
     * so later refreshes can read them back. Auto-cancel removes it when tapped.
     */
    private Notification createNotification(
            Context context, String packageNames, int appNumber, String appNames, PendingIntent detailPi) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(context.getResources()
                .getQuantityString(R.plurals.downloaded_apps_notification_title, appNumber,
                        Integer.valueOf(appNumber)));
        builder.setContentText(appNames);
        builder.setSmallIcon(R.drawable.notification_small_icon);
        builder.addAction(0, context.getString(appNumber > 1
                ? R.string.notification_action_multiple : R.string.notification_action_single), detailPi);
        builder.setContentIntent(detailPi);
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        notification.extras.putString("packageNames", packageNames);
        notification.extras.putString("appNames", appNames);
        return notification;
    }

    /**
     * Runs the notification refresh once for each base-module entry with fileType 0 or 1. A second
     * matching entry finds the package already gone, or the notification cancelled, and returns
     * early.
     */
    private void onBaseApkReady(Message msg, ManagerTask task) {
        List<InstallRequest.ApkInfo> apkInfos = task.apkInfos;
        if (apkInfos != null) {
            for (InstallRequest.ApkInfo apkInfo : apkInfos) {
                if ("base".equals(apkInfo.moduleName)
                        && (apkInfo.fileType == 0 || apkInfo.fileType == 1)) {
                    refreshPackageNotification(task);
                }
            }
        }
    }

    /**
     * Only when arg2 is 1, sends a local ACTION_APK_REMOVED broadcast with the canonical path of
     * each base entry with fileType 0 or 1. Entries whose path cannot be canonicalized are skipped
     * while the rest are still sent. The install report is made whatever arg2 holds.
     */
    private void broadcastInstallResult(
            Message msg, ManagerTask task, int status) {
        if (msg.arg2 == 1) {
            List<InstallRequest.ApkInfo> apkInfos = task.apkInfos;
            if (apkInfos != null) {
                for (InstallRequest.ApkInfo apkInfo : apkInfos) {
                    if ("base".equals(apkInfo.moduleName)
                            && (apkInfo.fileType == 0 || apkInfo.fileType == 1)) {
                        String filePath;
                        try {
                            filePath = new File(apkInfo.filePath).getCanonicalPath();
                        } catch (IOException e) {
                            AppLogger2.logWarning("ComPkgProcHandler", "can not getCanonicalPath");
                            continue;
                        }
                        Intent apkIntent = new Intent(ProcessConstants.ACTION_APK_REMOVED);
                        apkIntent.putExtra(ProcessConstants.EXTRA_PACKAGE_PATH, filePath);
                        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(apkIntent);
                    }
                }
            }
        }
        InstallResultReporter.create().reportInstall(ApplicationWrapper.getInstance().getContext(), task);
    }

    /**
     * Acts only when arg1 is 10 and a reinstall record exists. It queues the install at NORMAL
     * priority, using mode 5 when bit 0x1000 of the retry count is set and 0 otherwise. Example:
     * 0x1001 & 0x1000 is 4096, giving mode 5, while 0x0003 gives mode 0. It then records the
     * failure code for the record's version and removes the record.
     */
    private void handleInstallFailed(int msgWhat, String packageName) {
        // reinstall apk
        if (msgWhat != 10) {
            return;
        }

        ReInstallInfo reInstallInfo = InstallFailManager.getReInstallItem(packageName);
        if (reInstallInfo == null) {
            return;
        }

        int mode = 0;
        if ((reInstallInfo.getRetryCount() & 0x1000) == 4096) {
            mode = 5;
        }
        ApkManager.installPackage(reInstallInfo.getPackageName(), reInstallInfo.getAppName(),
                reInstallInfo.getVersionName(), reInstallInfo.getTitle(), mode,
                TaskPriority.NORMAL);
        InstallFailManager.addInstallFailCode(reInstallInfo.getPackageName(),
                reInstallInfo.getVersionCode());
        InstallFailManager.removeReInstallItem(reInstallInfo.getPackageName());
    }

    /**
     * Drops both the failure code and the reinstall record for the package, then sends the
     * status-change broadcast with no extras.
     */
    private void clearInstallFailRecord(Context context, String pkgName) {
        InstallFailManager.removeInstallFailCode(pkgName);
        InstallFailManager.removeReInstallItem(pkgName);
        Intent intent =
                new Intent("com.huawei.appmarket.support.pm.PackageViewStatusManager.message.change");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * String.split drops trailing empty strings, so "a,b," counts 2, "a,,b" counts 3 and "," gives
     * an empty array, which returns 0. A null list throws inside the try and also returns 0.
     */
    private int countPackages(String packageNames){
        int appNumber = 0;
        try {
            appNumber = packageNames.split(",").length;
            if (appNumber < 1) {
                AppLogger2.logError("ComPkgProcHandler", "changeNotification appNumber < 1");
                return 0;
            }
        } catch (Exception ex) {
            AppLogger2.logError("ComPkgProcHandler", "changeNotification packageName split error:" + packageNames);
            return 0;
        }
        return appNumber;
    }

    /**
     * Packs the app name, icon URL, result code and the task's package, conflicting app and
     * package, flag and app id into the install-failed activity request. task.packageName must be
     * non-null, since its hashCode becomes the request code.
     */
    private PendingIntent createInstallFailIntent(Context context, String iconUrl, String appName, int resultCode,@NonNull ManagerTask task) {
        InsFailActivityProtocol activityProtocol = new InsFailActivityProtocol();
        InsFailActivityProtocol.Request params = new InsFailActivityProtocol.Request();
        params.setAppName(appName);
        params.setIconUrl(iconUrl);
        params.setErrorCode(resultCode);
        params.setPackageName(task.packageName);
        params.setConflictingAppName(task.conflictingAppName);
        params.setConflictingPackageName(task.conflictingPkg);
        params.setFlag(task.flag);
        params.setAppId(task.appId);
        activityProtocol.setRequest(params);

        LaunchRequest request = new LaunchRequest("installfailed.activity", activityProtocol);
        // The request code is derived from the package name. With FLAG_UPDATE_CURRENT, a matching
        // earlier PendingIntent for the same package gets its extras replaced, so the latest call's details win.
        return PendingIntent.getActivity(context, task.packageName.hashCode(), request.createIntent(context),
                        PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Maps task.extra to a triple of app name, package name and icon URL; any other extra type, or
     * a null extra, gives null. Only SessionDownloadTask takes the package from the extra; the
     * other two cases use task.packageName.
     */
    private StringTriple getPackageNotify(ManagerTask task) {
        StringTriple packageNotify = null;
        if (task.extra instanceof SessionDownloadTask) {
            SessionDownloadTask sessionDownloadTask = (SessionDownloadTask) task.extra;
            AppLogger2.logInfo("ComPkgProcHandler",
                    "DownloadTask notification install failed!!!!!!packageName:" + task.packageName + ",Name:"
                            + sessionDownloadTask.getName() + ",icon:" + sessionDownloadTask.getIconUrl()
                            + ",id:" + sessionDownloadTask.getSessionId());
            packageNotify = new StringTriple(sessionDownloadTask.getName(),
                    sessionDownloadTask.getPackageName(), sessionDownloadTask.getIconUrl());
        } else if (task.extra instanceof InstallExtraParam) {
            InstallExtraParam extraParam = (InstallExtraParam) task.extra;
            AppLogger2.logInfo("ComPkgProcHandler",
                    "InstallExtraParam notification install failed!!!!!!packageName:" + task.packageName + ",Name:"
                            + extraParam.getName() + ",icon:" + extraParam.getIconUrl() + ",id:" + extraParam.getId());
            packageNotify = new StringTriple(extraParam.getName(),
                    task.packageName, extraParam.getIconUrl());
        } else if (task.extra instanceof DownloadHistory) {
            DownloadHistory history = (DownloadHistory) task.extra;
            AppLogger2.logInfo("ComPkgProcHandler",
                    "InstallExtraParam notification install failed!!!!!!packageName:" + task.packageName + ",Name:"
                            + history.getName() + ",icon:" + history.getIconUrl());
            packageNotify = new StringTriple(history.getName(),
                    task.packageName, history.getIconUrl());
        }
        return packageNotify;
    }

    /**
     * arg2 values -1 to -4 each get their own message string; every other value uses the default
     * string.
     */
    private int getErrorMessageRes(int msgArg2) {
        int errorMessageRes = R.string.install_error_toast_default;

        switch (msgArg2) {
            case -2:
                errorMessageRes = R.string.install_error_toast_minus_two;
                break;
            case -3:
                errorMessageRes = R.string.install_error_toast_minus_three;
                break;
            case -4:
                errorMessageRes = R.string.install_error_toast_minus_four;
                break;
            case -1:
                errorMessageRes = R.string.install_error_toast_minus_one;
                break;
            default:
                break;
        }
        return errorMessageRes;
    }

    /**
     * Sends a local status-change broadcast carrying the failure details under fixed extra keys,
     * for listeners of the view-status action.
     */
    private void sendStatusBroadcast(Context context, String uri,
                                     String appName, int errorCode, String packageName, String conflictingPackageName,
                                     String conflictingAppName) {
        Intent intent =
                new Intent("com.huawei.appmarket.support.pm.PackageViewStatusManager.message.change");
        intent.putExtra("icon_url", uri);
        intent.putExtra("app_name", appName);
        intent.putExtra("error_code", errorCode);
        intent.putExtra("pkgName", packageName);
        intent.putExtra("conflicting_pkg", conflictingPackageName);
        intent.putExtra("conflicting_app_name", conflictingAppName);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The app status refresh with type 4 always runs. Reporting and the update check for the
     * installed app run only after the user protocol is agreed.
     */
    private void handleThirdPartyInstall(ManagerTask task) {
        final int appType = 4;
        final FullAppStatus fullAppStatus = new FullAppStatus();
        fullAppStatus.setPackageName_(task.packageName);
        fullAppStatus.appType_ = appType;
        AppStatusNotifier.getInstance().refreshAppStatus(fullAppStatus);
        // report install result for third party
        if (ProtocolComponent.getComponent().isAgreeProtocol()) {
            InstallResultReporter.create().executeReportTask(ApplicationWrapper.getInstance().getContext(), task, 3, task.installerPkg);
            new InstalledAppUpdateChecker(task
                    .packageName,
                    InstalledAppUpdateChecker.Command.COMMAND_CHK_3RD_INSTALL_APP_UPDATE).start();
        }
    }

    private void handleInstallError(Message msg, ManagerTask task) {
        int status = msg.arg2;
        // these result codes need no failure handling
        boolean downloadTaskCancel = ((-1000001 == status)
                || -10009 == status
                || -10013 == status);
        if (!downloadTaskCancel) {
            // -10012 and -10011 are skipped as well. All other codes show the failure, set history
            // status 101 and start a report thread.
            if ((-10012 != status)
                    && (-10011 != status)) {
                showInstallFailure(status, task);
                DownloadHistoryCache.setHistoryStatus(task.packageName, 101);
                new ReportInstallFailedThread(task, status, false).start();
            }
        }
    }

    /**
     * The order is: drop the task from the grouped notification, broadcast and report, clear the
     * failure records, launch when requested, then persist the task. The status passed here is the
     * phase code 5, not arg2.
     */
    private void handleInstallComplete(Message msg, ManagerTask task, int status) {
        onBaseApkReady(msg, task);
        broadcastInstallResult(msg, task, status);
        clearInstallFailRecord(ApplicationWrapper.getInstance().getContext(), task.packageName);
        launchAfterInstall(task);
        ManagerTaskDao.getInstance(ApplicationWrapper.getInstance().getContext()).updateTask(task);
    }

    /**
     * Install start: the task, now installing, is written back to the task store.
     */
    private void prepareTask(ManagerTask task) {
        ManagerTaskDao.getInstance(ApplicationWrapper.getInstance().getContext()).updateTask(task);
    }

    private void launchAfterInstall(ManagerTask task) {
        // Launches only when lastInstallType is 1 and autoLaunch is set. The app name is null when
        // the task has no notify data.
        if ((task.lastInstallType == 1) && task.autoLaunch) {
            StringTriple packageNotify = getPackageNotify(task);
            String appName = packageNotify == null ? null : packageNotify.getFirstValue();
            AppLauncher.launchApp(ApplicationWrapper.getInstance().getContext(), task.packageName, appName);
        }
    }

    /**
     * Example: removing "b" from "a,b,c" gives "a,c". Removing "a" gives "b,c". Removing the only
     * entry gives "".
     */
    private String removePackageName(String packageNamesTmp, String packageName) {
        // Wrapping the list and the name in commas makes the search match whole entries only.
        // Example: removing "b" from "ab,b" searches ",ab,b," for ",b,", finds it at 3 and skips
        // "ab".
        String listed = ",".concat(packageNamesTmp).concat(",");
        int at = listed.indexOf(",".concat(packageName).concat(","));
        if (at < 0) {
            // A missing entry gives null, which callers treat as an empty list.
            return null;
        }
        // Cuts the leading comma and the name and keeps the trailing comma as the separator.
        // Continuing the example: ",ab" + "," gives ",ab,", which is trimmed to "ab".
        String rest = listed.substring(0, at) + listed.substring(at + packageName.length() + 1);
        // A remainder of length 1 is a lone comma, meaning no entries are left.
        return rest.length() > 1 ? rest.substring(1, rest.length() - 1) : "";
    }

    private boolean containsEntry(String list, String name) {
        // Matches whole entries exactly, so "ab" is not found in "abc,d".
        return Arrays.asList(list.split(",")).contains(name);
    }

    /**
     * Returns early when the notify data is null. Otherwise it logs an analytics event, shows a
     * toast and builds an auto-cancel notification that opens the install-failed activity. It
     * posts with id 20160227 and then broadcasts the status; an AndroidRuntimeException from
     * posting is logged and skips the broadcast.
     */
    private void showInstallFailNotification(Context context, int status, StringTriple packageNotify, ManagerTask task) {
        if (packageNotify == null) {
            return;
        }

        int titleRes = R.string.install_failed_event;
        // The subtitle joins the app name and status with the literal text
        // "versionCode|hash|reason", not with real values.
        AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(context, titleRes).setSubtitle(
                        packageNotify.getFirstValue() + "|" + status + "|versionCode|hash|reason").build());
        ToastManager.showOnMainThread(context.getString(R.string.install_failed_toast));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ApplicationWrapper.getInstance().getContext());
        builder.setOngoing(false);
        builder.setSmallIcon(R.drawable.notification_small_icon);

        PendingIntent pendingIntent = createInstallFailIntent(context, packageNotify.getThirdValue(),
                packageNotify.getFirstValue(), status,task);
        builder.setContentIntent(pendingIntent);

        builder.setContentTitle(
                packageNotify.getFirstValue()
                        + ApplicationWrapper.getInstance().getContext().getString(R.string.install_failed_title_suffix));
        builder.setContentText(context.getString(R.string.install_failed_reason_prefix)
                + InstallFailManager.getInstance().getErrorMessage(status, context));
        // A max of 0 with indeterminate false shows no progress bar.
        builder.setProgress(0, 0, false);
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        try {
            BaseNotification.loadLargeIconAndNotify(builder, 20160227,
                    null, packageNotify.getThirdValue(), packageNotify.getSecondValue());
            sendStatusBroadcast(context, packageNotify.getThirdValue(), packageNotify.getFirstValue(), status,
                    packageNotify.getSecondValue(), task.conflictingPkg, task.conflictingAppName);
        } catch (AndroidRuntimeException e) {
            AppLogger2.logError("ComPkgProcHandler", "AndroidRuntimeException: " + e.toString());
        }
    }

    private void showInstallFailure(int msgArg2, ManagerTask task) {
        // Only tasks with mode 1 get the failure notification; a null task is ignored.
        if (task != null && task.mode == 1) {
            StringTriple packageNotify = getPackageNotify(task);
            showInstallFailNotification(ApplicationWrapper.getInstance().getContext(), msgArg2, packageNotify,task);
        }
    }

    /**
     * Toasts only when extra is a TaskParam, prefixing "[value]" when its value is not blank.
     * Example: value "x" and arg2 -2 give "[x]" followed by the minus-two message.
     */
    private void showToast(ManagerTask task, int msgArg2) {
        if (task.extra != null && task.extra instanceof TaskParam) {
            TaskParam tp = (TaskParam) task.extra;
            String s = ApplicationWrapper.getInstance().getContext().getString(getErrorMessageRes(msgArg2));
            if (!StringUtils.isBlank(tp.value)) {
                s = "[" + tp.value + "]" + s;
            }
            ToastManager.makeText(ApplicationWrapper.getInstance().getContext(), s, 0).show();
        }
    }

    /**
     * Acts only on Android 10 (Q) and above and only for arg2 -10002; otherwise it returns false
     * so the caller handles the message as an install error. With no active notification, or an
     * empty list, it builds a fresh one. With the package already listed, it reposts the active
     * one unchanged. Otherwise it appends the task. A null result also returns false.
     */
    private boolean showDownloadedNotification(Message msg, ManagerTask task) {
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || -10002
                != msg.arg2)) {
            return false;
        }

        Notification notification = BaseNotification.findActiveNotification(20201124);
        if (notification != null) {
            SafeBundle bundle = new SafeBundle(notification.extras);
            String packages = bundle.getString("packageNames", "");
            if (TextUtils.isEmpty(packages) || containsEntry(packages, task.packageName)) {
                if (TextUtils.isEmpty(packages)) {
                    notification = buildDownloadedNotification(ApplicationWrapper.getInstance().getContext(), task);
                }
            } else {
                notification = buildUpdatedNotification(bundle, task, true);
            }
        } else {
            notification = buildDownloadedNotification(ApplicationWrapper.getInstance().getContext(), task);
        }

        if (notification == null) {
            AppLogger2.logError("ComPkgProcHandler", "showDownloaded notification null");
            return false;
        }
        NotificationHelper.notifyLegacy(ApplicationWrapper.getInstance().getContext(), "PackageManager", 20201124, notification);
        return true;
    }

    private void handleInstallStatusChange(Message msg, ManagerTask task) {
        int status = msg.arg2;
        // Every arg2 except 1000001 shows the error toast, when the task carries a TaskParam. The
        // broadcast and the task log always follow.
        if (1000001 != status) {
            showToast(task, status);
        }
        Intent intent =
                new Intent("com.huawei.appmarket.support.pm.PackageViewStatusManager.message.change");
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
        ManagerTaskReporter.logTask(status, task);
    }

    @Override
    public void handleMessage(Message msg) {

        // Messages whose obj is not a ManagerTask are dropped before any broadcast is sent.
        if (!(msg.obj instanceof ManagerTask)) {
            return;
        }

        ManagerTask task = (ManagerTask) msg.obj;
        int msgWhat = msg.arg1;

        // This global broadcast goes out for every task message before dispatch, whatever the
        // phase code.
        Intent intent1 = new Intent(DownloadStatusBroadcaster.getDefaultAction());
        ApplicationWrapper.getInstance().getContext().sendBroadcast(intent1);

        AppLogger2.logInfo("PackageService", "ComPkgProcHandler status view type:" + msgWhat + ",pkg:" + task.packageName);

        switch (msgWhat) {
            case 3:
                prepareTask(task);
                break;
            case 11:
                handleThirdPartyInstall(task);
                break;
            case 5:
                handleInstallComplete(msg, task, msgWhat);
                break;
            case 4:
                // A false return, meaning no downloaded notification was shown, sends the message
                // on to install-error handling.
                if (!showDownloadedNotification(msg, task)) {
                    handleInstallError(msg, task);
                }
                break;
            case 12:
                int status = msg.arg2;
                DownloadHistoryCache.setHistoryStatus(task.packageName, 101);
                showInstallFailure(status, task);
                break;
            case 9:
                handleInstallStatusChange(msg, task);
                break;
            default:
                // Every other phase code lands here, but handleInstallFailed acts only on 10.
                handleInstallFailed(msgWhat, task.packageName);
                break;
        }
    }
}
