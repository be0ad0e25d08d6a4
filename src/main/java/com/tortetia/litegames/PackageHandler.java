/*
 * Reacts to package task messages: handleMessage takes a ManagerTask from msg.obj, a view type
 * from arg1 and a result or error code from arg2, and dispatches to one handler per view type.
 * Install progress drives a grouped notification under number 20201124, whose extras hold
 * comma-joined package and app name lists; updateNotification, removePackageName and countPackages
 * rewrite those lists as packages are added or finish installing. Failures can raise a separate
 * failure notification, a toast, an analytics event and local status broadcasts. The class keeps
 * no per-task fields; its state lives in the notification extras and in the managers it calls.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.launcher.api.AppLauncher;
import com.huawei.appgallery.foundation.ui.framework.uikit.Offer;
import com.huawei.appgallery.packagemanager.api.bean.ApkBean;
import com.huawei.appgallery.packagemanager.api.bean.InstallExtraParam;
import com.huawei.appgallery.packagemanager.api.bean.InstallType;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.TaskParam;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.deamon.bean.DownloadHistory;
import com.huawei.appmarket.service.deamon.download.DownloadActions;
import com.huawei.appmarket.service.installfail.InsFailActivityProtocol;
import com.huawei.appmarket.service.installfail.InstallFailManager;
import com.huawei.appmarket.service.installfail.InstallFailRecord;
import com.huawei.appmarket.service.installresult.control.InstallResultCommand;
import com.huawei.appmarket.service.installresult.control.InstallResultManager;
import com.huawei.appmarket.service.installresult.control.InstallResultTask;
import com.huawei.appmarket.service.webview.base.jssdk.control.FullAppStatus;
import com.huawei.appmarket.service.webview.base.jssdk.control.JsSdkController;
import com.huawei.appmarket.support.storage.StorageManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Handles package manager status messages on the main thread.
 */
public class PackageHandler extends Handler {

    private static final String TAG = "ComPkgProcHandler";
    /**
     * Created when the class is first loaded, on the application's main looper, so every message
     * posted to it is handled on the main thread; ApplicationWrapper must already return a context
     * at that point.
     */
    public static final Handler mainHandler = new PackageHandler(
        ApplicationWrapper.getInstance().getContext().getMainLooper());

    public PackageHandler(Looper looper) {
        super(looper);
    }

    /**
     * Rebuilds the grouped notification from the lists stored in its extras, adding the task's
     * package and app name when isAdd is true and removing them otherwise. Returns null when the
     * task has no display data, either stored list is empty, a removal fails or leaves nothing, or
     * the count comes out zero.
     */
    private Notification updateNotification(com.huawei.secure.android.common.intent.b extData, ManagerTask task,
                                            boolean isAdd) {
        PackageNotify packageNotify = createPackageNotify(task);

        if (packageNotify == null) {
            Logger2.error(TAG, "changeNotification packageNotify null:" + task.packageName);
            return null;
        }

        final String packageNames = extData.h("packageNames");
        final String appNames = extData.h("appNames");

        if (TextUtils.isEmpty(packageNames) || TextUtils.isEmpty(appNames)) {
            Logger2.info(TAG, "packageNames or appNames null");
            return null;
        }

        final String newPkgNames;
        final String newAppNames;
        // Appending does not check for duplicates; showDownloadedNotification only asks for an add
        // after confirming the package is not yet listed.
        if (isAdd) {
            newPkgNames = new StringBuilder(packageNames).append(",").append(task.packageName).toString();
            newAppNames = new StringBuilder(appNames).append(",").append(packageNotify.getAppName()).toString();
        } else {
            // Package and app names are removed independently, each by its first whole-entry
            // match; if either name is absent, removePackageName returns null and the check below
            // ends the update.
            newPkgNames = removePackageName(packageNames, task.packageName);
            newAppNames = removePackageName(appNames, packageNotify.getAppName());

            if (TextUtils.isEmpty(newPkgNames) || TextUtils.isEmpty(newAppNames)) {
                Logger2.info(TAG, "changeNotification notify data null");
                return null;
            }
        }

        int appNumber = countPackages(newPkgNames);
        if (appNumber == 0) {
            return null;
        }

        // Several packages get no tap action; a single remaining package gets an install-failure
        // intent with code -10002 built from its own task, so the tap refers to the app still
        // shown.
        final PendingIntent pendingIntent;
        if (appNumber > 1) {
            pendingIntent = null;
        } else {
            // With one entry left, newPkgNames is exactly that package name, for example "a,b"
            // minus "b" gives "a", which is the name looked up here.
            ManagerTask realTask = ApkManager.findManagerTask(newPkgNames);
            if (realTask == null) {
                Logger2.error(TAG, "changeNotification query uninstall task null");
                return null;
            }

            PackageNotify realPackageNotify = createPackageNotify(realTask);
            if (realPackageNotify == null) {
                Logger2.error(TAG, "changeNotification query uninstall task packageNotify null");
                return null;
            }

            pendingIntent = buildInstallFailIntent(ApplicationWrapper.getInstance().getContext(),
                realPackageNotify.getIconUrl(), realPackageNotify.getAppName(), -10002, realTask);
        }

        return buildNotification(ApplicationWrapper.getInstance().getContext(), newPkgNames, appNumber, newAppNames,
            pendingIntent);
    }

    /**
     * Takes the task's package out of the grouped notification: nothing happens if no such
     * notification is active or if it lists packages but not this one. Otherwise the notification
     * is shown again with the shorter lists, or cancelled when nothing is left or it cannot be
     * rebuilt.
     */
    private void refreshInstallNotification(ManagerTask task) {
        Notification activeNotification = NotificationHelper.getActiveNotification(20201124);

        if (activeNotification == null) {
            return;
        }

        final com.huawei.secure.android.common.intent.b extData =
            new com.huawei.secure.android.common.intent.b(activeNotification.extras);
        final String listedPackages = extData.h("packageNames");
        // An empty or absent list skips this guard, so updateNotification then returns null and
        // the notification is cancelled below.
        if (!TextUtils.isEmpty(listedPackages) && removePackageName(listedPackages, task.packageName) == null) {
            return;
        }
        final Notification notification = updateNotification(extData, task, false);

        if (notification == null) {
            ModuleLauncher.cancel(ApplicationWrapper.getInstance().getContext(), "PackageManager", 20201124);
            return;
        }

        ModuleLauncher.show(ApplicationWrapper.getInstance().getContext(), "PackageManager",
            20201124, notification);
    }

    /**
     * Starts a new grouped notification holding only this task, with a count of 1 and a tap intent
     * carrying code -10002; returns null when createPackageNotify finds no supported extraParam.
     */
    private Notification buildDownloadedNotification(Context context, ManagerTask task) {
        PackageNotify packageNotify = createPackageNotify(task);

        if (packageNotify == null) {
            return null;
        }

        PendingIntent pendingIntent = buildInstallFailIntent(context, packageNotify.getIconUrl(),
            packageNotify.getAppName(), -10002, task);
        return buildNotification(context, task.packageName, 1,
            packageNotify.getAppName(), pendingIntent);
    }

    /**
     * appNumber selects the quantity form of the first string and which of two action labels is
     * used, one for more than one app and one for a single app; pendingIntent may be null, as it
     * is for several apps.
     */
    private Notification buildNotification(Context context, String packageNames, int appNumber,
                                           String appNames, PendingIntent pendingIntent) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

        // Notification title.
        notificationBuilder.l((context.getResources()
            .getQuantityString(com.huawei.appmarket.wisedist.h.m, appNumber, appNumber)));
        // Notification bar content
        notificationBuilder.k(appNames);
        notificationBuilder.z(com.huawei.appmarket.wisedist.d.i);
        // Notification bar operation button
        notificationBuilder.addAction(0, context.getString(appNumber > 1 ? com.huawei.appmarket.wisedist.j.h4 :
            com.huawei.appmarket.wisedist.j.g4), pendingIntent);
        // Content interaction.
        notificationBuilder.j(pendingIntent);
        notificationBuilder.v(false);
        notificationBuilder.g(true);
        Notification notification = notificationBuilder.b();
        // Keep the shown packages so the notification can be updated later
        notification.extras.putString("packageNames", packageNames);
        notification.extras.putString("appNames", appNames);
        return notification;
    }

    /**
     * refresh message
     */
    private void handleBaseApkStatus(Message msg, ManagerTask task) {
        // Refreshes the grouped notification once for each base split whose type is 0 or 1; a task
        // with no apkInfos, or with no such split, leaves the notification as it is.
        if (null == task.apkInfos) {
            return;
        }

        for (ApkBean.ApkInfo apkInfo : task.apkInfos) {
            if (!("base".equals(apkInfo.splitName))) {
                continue;
            }

            int type = apkInfo.type;

            if (type != 0 && type != 1) {
                continue;
            }

            refreshInstallNotification(task);
        }
    }

    /**
     * An arg2 of 1 marks success; only then is the canonical path of each base split of type 0 or
     * 1 sent in a local broadcast, with the action ConstantKeys.KEY_PRIMARY and the path under
     * KEY_SECONDARY. The result manager is notified in every case, success or failure.
     */
    private void handleInstallResult(Message msg, ManagerTask task, int viewType) {
        boolean success = (msg.arg2 == 1);
        if (success) {
            List<ApkBean.ApkInfo> apkInfos = task.apkInfos;
            if (null != apkInfos) {
                for (ApkBean.ApkInfo apkInfo : apkInfos) {
                    if ("base".equals(apkInfo.splitName)) {
                        int type = apkInfo.type;
                        if ((type == 0 || type == 1)) {
                            try {
                                // getCanonicalPath can throw IOException; that split's broadcast
                                // is then skipped with a log line and the loop goes on.
                                String path = new File(apkInfo.path).getCanonicalPath();
                                Intent intent = new Intent(ConstantKeys.KEY_PRIMARY);
                                intent.putExtra(ConstantKeys.KEY_SECONDARY, path);
                                LocalBroadcaster.getInstance(ApplicationWrapper.getInstance().getContext())
                                    .sendBroadcast(intent);
                            } catch (IOException e) {
                                Logger2.error(TAG, "can not getCanonicalPath");
                            }
                        }
                    }
                }
            }
        }

        InstallResultManager.getInstance().notifyResult(ApplicationWrapper.getInstance().getContext(), task);
    }

    /**
     * Retries the install recorded as failed for the package.
     */
    private void handleInstallFailRecord(int viewType, String pkg) {
        // Acts only for view type 10, which arrives through the default branch of handleMessage;
        // every other unmatched type does nothing.
        if (viewType != 10) {
            return;
        }

        InstallFailRecord record = InstallFailManager.getRecord(pkg);

        if (record == null) {
            return;
        }

        final int flags;
        // Bit 0x1000 in the stored flags selects install flags 5, otherwise 0: stored flags 0x1003
        // give 0x1003 & 0x1000 = 4096, so the retry uses 5.
        if ((record.getFlags() & 0x1000) == 4096) {
            flags = 5;
        } else {
            flags = 0;
        }

        ApkManager.installPackage(
            record.getPackageName(), record.getAppName(),
            record.getIconUrl(), record.getSourcePath(),
            flags, InstallType.NORMAL);
        InstallFailManager.removeRecord(record.getPackageName(), record.getReason());
        InstallFailManager.clearNotification(record.getPackageName());
    }

    /**
     * Drops any install-failure record and notification for the package, then sends the change
     * action with no extras, unlike sendStatusBroadcast, which sends the same action with error
     * details.
     */
    private void refreshPackageView(Context context, String pkg) {
        InstallFailManager.deleteRecord(pkg);
        InstallFailManager.clearNotification(pkg);

        Intent message = new Intent("com.huawei.appmarket.support.pm.PackageViewStatusManager.message.change");
        LocalBroadcaster.getInstance(context).sendBroadcast(message);
    }

    /**
     * Counts comma-separated entries. String.split drops trailing empty strings, so "a,b" gives 2,
     * "a," gives 1 and "," gives 0, which is returned as 0. A null argument throws inside the try
     * and also yields 0.
     */
    private int countPackages(String packages) {
        // At least one package name is stored.
        try {
            int result = packages.split(",").length;

            if (result < 1) {
                Logger2.warn(TAG, "changeNotification appNumber < 1");
                return 0;
            }

            return result;
        } catch (Exception e) {
            Logger2.warn(TAG, "changeNotification packageName split error:" + packages);
            return 0;
        }
    }

    /**
     * The request code is derived from the package name. With FLAG_UPDATE_CURRENT, a matching
     * existing PendingIntent for the same package keeps its identity but takes this call's extras.
     */
    private PendingIntent buildInstallFailIntent(Context context, String iconUrl,
                                                 String name, int cde, @NonNull ManagerTask task) {
        // Packs the app name, icon, error code and the task's package, conflicting package and app
        // name, flag and app id into a request, then wraps it in an Offer for
        // "installfailed.activity"; toIntent supplies the intent the PendingIntent launches.
        InsFailActivityProtocol protocol = new InsFailActivityProtocol();
        final InsFailActivityProtocol.Request failRequest = new InsFailActivityProtocol.Request();
        failRequest.setAppName(name);
        failRequest.setIconUrl(iconUrl);
        failRequest.setErrorCode(cde);
        failRequest.setPackageName(task.packageName);
        failRequest.setConflictingAppName(task.conflictingAppName);
        failRequest.setConflictingPkg(task.conflictingPkg);
        failRequest.setFlag(task.flag);
        failRequest.setAppId(task.appId);
        protocol.setRequest(failRequest);
        Offer offer = new Offer("installfailed.activity", protocol);
        return PendingIntent.getActivity(
            context, task.packageName.hashCode(), offer.toIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Builds display data from task.extraParam, trying a SessionDownloadTask, an InstallExtraParam
     * and a DownloadHistory in that order. Only the first takes the package name from the extra
     * object; the other two use task.packageName. Any other type, or null, gives null, which makes
     * the notification paths stop.
     */
    private PackageNotify createPackageNotify(ManagerTask task) {
        Object obj = task.extraParam;
        if (obj instanceof SessionDownloadTask) {
            SessionDownloadTask sessionDownloadTask = (SessionDownloadTask) obj;
            Logger2.info(TAG, "DownloadTask notification install failed!!!!!!packageName:" + task.packageName
                + ",Name:" + sessionDownloadTask.getName()
                + ",icon:" + sessionDownloadTask.getIconUrl()
                + ",id:" + sessionDownloadTask.getId());
            return new PackageNotify(sessionDownloadTask.getName(), sessionDownloadTask.getPackageName(),
                sessionDownloadTask.getIconUrl());
        }
        if (obj instanceof InstallExtraParam) {
            InstallExtraParam installExtraParam = (InstallExtraParam) obj;
            Logger2.info(TAG, "InstallExtraParam notification install failed!!!!!!packageName:" + task.packageName
                + ",Name:" + installExtraParam.getName()
                + ",icon:" + installExtraParam.getIcon()
                + ",id:" + installExtraParam.getId());
            return new PackageNotify(installExtraParam.getName(), task.packageName,
                installExtraParam.getIcon());
        }
        if (obj instanceof DownloadHistory) {
            DownloadHistory downloadHistory = (DownloadHistory) obj;
            Logger2.info(TAG, "InstallExtraParam notification install failed!!!!!!packageName:" + task.packageName
                + ",Name:" + downloadHistory.getName()
                + ",icon:" + downloadHistory.getIconUrl());
            return new PackageNotify(downloadHistory.getName(), task.packageName,
                downloadHistory.getIconUrl());
        }
        return null;
    }

    /**
     * Codes -1 to -4 each pick their own string resource, and every other code keeps the default:
     * -3 gives a4, while 0 or -5 give X3.
     */
    private int getErrorStringId(int cde) {
        int errorId = com.huawei.appmarket.wisedist.j.X3;
        switch (cde) {
            case -4:
                errorId = com.huawei.appmarket.wisedist.j.b4;
                break;
            case -3:
                errorId = com.huawei.appmarket.wisedist.j.a4;
                break;
            case -2:
                errorId = com.huawei.appmarket.wisedist.j.Y3;
                break;
            case -1:
                errorId = com.huawei.appmarket.wisedist.j.Z3;
                break;
            default:
                break;
        }
        return errorId;
    }

    /**
     * Sends the package-view change action locally with icon, app name, error code, package and
     * conflict details as extras; it is the detailed form of the same action that other methods
     * send with no extras.
     */
    private void sendStatusBroadcast(Context context, String iconUrl, String appName, int cde, String pkg,
                                     String conflictingPackageName, String conflictingAppName) {
        Intent intent = new Intent("com.huawei.appmarket.support.pm.PackageViewStatusManager.message.change");
        intent.putExtra("icon_url", iconUrl);
        intent.putExtra("app_name", appName);
        intent.putExtra("error_code", cde);
        intent.putExtra("pkgName", pkg);
        intent.putExtra("conflicting_pkg", conflictingPackageName);
        intent.putExtra("conflicting_app_name", conflictingAppName);
        LocalBroadcaster.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Always pushes a FullAppStatus with appType_ 4 for the package to JsSdkController; the status
     * update to 3 and the third-party install update check run only when SignManager reports a
     * signed-in user.
     */
    private void handleCheckUpdate(ManagerTask task) {
        FullAppStatus fullAppStatus = new FullAppStatus();
        fullAppStatus.setPackageName_(task.packageName);
        fullAppStatus.appType_ = 4;

        JsSdkController.getInstance().notifyStatus(fullAppStatus);

        if (SignManager.getInstance().isSignedIn()) {
            InstallResultManager.getInstance().updateStatus(ApplicationWrapper.getInstance().getContext(), task,
                    3, task.statusExtra);
            InstallResultCommand command = new InstallResultCommand(task.packageName,
                    InstallResultCommand.CommandType.COMMAND_CHK_3RD_INSTALL_APP_UPDATE);
            command.start();
        }
    }

    /**
     * Codes -1000001, -10009 and -10013 end the method at once, and -10012 and -10011 fail the
     * second test, so these five codes produce no feedback. Any other code shows a failure
     * notification for manual tasks, resets the status to 101 and starts an InstallResultTask with
     * false as its third argument. An example is -10002 when the downloaded notification could not
     * be shown.
     */
    private void handleInstallError(Message msg, ManagerTask task) {
        int eCode = msg.arg2;

        boolean flag = (-1000001 != eCode)
            && (-10009 != eCode)
            && (-10013 != eCode);

        if (!flag) {
            return;
        }

        if ((-10012 != eCode)
            && (-10011 != eCode)) {
            showFailureIfManual(eCode, task);

            // reset status and give the installation result.
            PackageStatusHelper.setStatus(task.packageName, 101);

            InstallResultTask installResultTask = new InstallResultTask(task, eCode, false);
            installResultTask.start();
        }
    }

    /**
     * Order: the grouped notification drops the package, then the install result is broadcast and
     * reported, the failure record and view state are cleared, the app is launched if requested,
     * and the task is finally passed to StorageManager.updateTask.
     */
    private void handleInstallComplete(Message msg, ManagerTask task, int viewType) {
        handleBaseApkStatus(msg, task);
        handleInstallResult(msg, task, viewType);
        refreshPackageView(ApplicationWrapper.getInstance().getContext(), task.packageName);
        launchAppIfNeeded(task);
        StorageManager.getInstance().updateTask(task);
    }

    private void handleStartTask(ManagerTask task) {
        TaskHelper.start(task);
    }

    /**
     * Launches only when installOption is 1 and launchAllowed is set, passing the start arguments
     * from TaskHelper.getLaunchArgs.
     */
    private void launchAppIfNeeded(ManagerTask task) {
        if (!((task.installOption == 1) && task.launchAllowed)) {
            return;
        }

        String startArgs = TaskHelper.getLaunchArgs(task);
        AppLauncher.launchAndNotify(ApplicationWrapper.getInstance().getContext(), task.packageName, startArgs);
    }

    /**
     * Returns null when no entry equals the target. Only the first matching entry is removed:
     * removing "b" from "a,b,c" gives "a,c". Removing "c" or "a" leaves no stray comma. Removing
     * the only entry gives "".
     */
    private String removePackageName(String downloadStr, String targetStr) {
        // Both strings are wrapped in commas so only whole entries match: removing "a" from "ab,a"
        // searches ",ab,a," for ",a," and finds index 3, not the "a" inside "ab".
        String wrapped = ",".concat(downloadStr).concat(",");
        String target = ",".concat(targetStr).concat(",");
        int index = wrapped.indexOf(target);
        if (index < 0) {
            return null;
        }

        // The prefix keeps the comma before the match and the suffix starts after the match's
        // closing comma, so one comma separates the neighbours: ",a,b,c," minus ",b," becomes
        // ",a," plus "c,", which is ",a,c,".
        String replaceResult = wrapped.substring(0, index + 1) + wrapped.substring(index + target.length());
        // When the last entry goes, only a comma remains: ",a," minus ",a," leaves ",", which has
        // length 1.
        if (replaceResult.length() <= 2) {
            return "";
        }

        // Strips the wrapping commas: ",a,c," becomes "a,c".
        return replaceResult.substring(1, replaceResult.length() - 1);
    }

    /**
     * For a task with display data, reports an analytics event whose content joins the app name
     * and code with the literal words "versionCode", "hash" and "reason", shows a toast, and
     * builds a failure notification whose tap opens the failure intent carrying this code.
     */
    private void showInstallFailNotification(Context context, int cde,
                    PackageNotify pkgNotify, ManagerTask task) {
        if (null == pkgNotify) {
            return;
        }

        int itemId = com.huawei.appmarket.wisedist.j.G;

        AnalyticsHelper.reportEventBean(new EventBean.CardBuilder(context, itemId)
                .setContent(pkgNotify.getAppName()
                        + "|" + cde + "|" + "versionCode"
                        + "|" + "hash" + "|" + "reason")
                .build());
        ToastMaker.showToast(context.getString(com.huawei.appmarket.wisedist.j.S2));

        NotificationCompat.Builder notificationBuilder =
            new NotificationCompat.Builder(ApplicationWrapper.getInstance().getContext());
        notificationBuilder.v(false);
        notificationBuilder.z(com.huawei.appmarket.wisedist.d.i);

        PendingIntent contentIntent = buildInstallFailIntent(context,
            pkgNotify.getIconUrl(), pkgNotify.getAppName(), cde, task);
        // Interaction events
        notificationBuilder.j(contentIntent);

        notificationBuilder.l(pkgNotify.getAppName()
            + ApplicationWrapper.getInstance().getContext().getString(com.huawei.appmarket.wisedist.j.n3));

        // Content
        String errStr = InstallFailManager.getInstance().getErrorMessage(cde, context);
        notificationBuilder.k(context.getString(com.huawei.appmarket.wisedist.j.R2) + errStr);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.v(false);
        notificationBuilder.g(true);

        // The notification is posted under 20160227, apart from the grouped 20201124 one. If
        // loadLargeIconAndNotify throws AndroidRuntimeException, the status broadcast after it in
        // the same try is skipped and only a warning is logged.
        try {
            NotificationHelper.loadLargeIconAndNotify(notificationBuilder,
                20160227, null, pkgNotify.getIconUrl(), pkgNotify.getPackageName());
            sendStatusBroadcast(context, pkgNotify.getIconUrl(), pkgNotify.getAppName(), cde,
                pkgNotify.getPackageName(), task.conflictingPkg, task.conflictingAppName);
        } catch (AndroidRuntimeException e) {
            Logger2.warn(TAG, "AndroidRuntimeException: " + e.toString());
        }
    }

    /**
     * Shows failure feedback only for a non-null task whose mode is 1; tasks in any other mode get
     * nothing from this method.
     */
    private void showFailureIfManual(int cde, ManagerTask task) {
        if (null == task) {
            return;
        }

        if (task.mode != 1) {
            return;
        }

        PackageNotify pkgNotify = createPackageNotify(task);

        showInstallFailNotification(ApplicationWrapper.getInstance().getContext(), cde, pkgNotify, task);
    }

    /**
     * Only a TaskParam extraParam produces a toast. The message comes from getErrorStringId and is
     * prefixed with the bracketed name when one is set: the name "Chess" with code -2 gives
     * "[Chess]" followed by the Y3 string.
     */
    private void showErrorToast(ManagerTask task, int cde) {
        Object obj = task.extraParam;

        if (null != obj) {
            if (obj instanceof TaskParam) {
                TaskParam taskParam = (TaskParam) obj;
                String errorString = ApplicationWrapper.getInstance().getContext().getString(getErrorStringId(cde));

                if (!StringUtils2.isEmpty(taskParam.name)) {
                    errorString = "[" + taskParam.name + "]" + errorString;
                }

                ToastMaker.makeText(ApplicationWrapper.getInstance().getContext(),
                        errorString, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles only code -10002 on API 29 (Q) or later; otherwise it returns false, so
     * handleMessage treats the message as an install error.
     */
    private boolean showDownloadedNotification(Message msg, ManagerTask task) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
            -10002 != msg.arg2) {
            return false;
        }

        Notification activeNotification = NotificationHelper.getActiveNotification(20201124);
        Notification notification = activeNotification;
        // With an active grouped notification, a package not yet listed is appended and an empty
        // list is replaced by a fresh notification. A package that is already listed leaves the
        // active notification to be shown again unchanged.
        if (activeNotification != null) {
            final com.huawei.secure.android.common.intent.b extData =
                new com.huawei.secure.android.common.intent.b(activeNotification.extras);
            final String packageNames = extData.i("packageNames", "");

            if (!TextUtils.isEmpty(packageNames) && removePackageName(packageNames, task.packageName) == null) {
                notification = updateNotification(extData, task, true);
            } else if (TextUtils.isEmpty(packageNames)) {
                notification = buildDownloadedNotification(ApplicationWrapper.getInstance().getContext(), task);
            }
        } else {
            notification = buildDownloadedNotification(ApplicationWrapper.getInstance().getContext(), task);
        }

        // A null here, from missing display data or a rejected update, returns false, so the
        // message also goes on to handleInstallError.
        if (notification == null) {
            Logger2.warn(TAG, "showDownloaded notification null");
            return false;
        }

        ModuleLauncher.show(ApplicationWrapper.getInstance().getContext(), "PackageManager",
            20201124, notification);
        return true;
    }

    /**
     * Shows an error toast for every code except 1000001, then always sends the package-view
     * change action without extras and reports the code with the task to ErrorReporter.
     */
    private void handleStatusChange(Message msg, ManagerTask task) {
        int eCode = msg.arg2;

        if (1000001 != eCode) {
            showErrorToast(task, eCode);
        }

        Intent message = new Intent("com.huawei.appmarket.support.pm.PackageViewStatusManager.message.change");
        LocalBroadcaster.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(message);

        // reportEvent
        ErrorReporter.report(eCode, task);
    }

    /**
     * Messages whose obj is not a ManagerTask are dropped before anything is sent. Every other
     * message first sends the DownloadActions status action as a global broadcast, unlike the
     * local broadcasts used elsewhere, then dispatches on arg1.
     */
    @Override
    public void handleMessage(Message msg) {
        Object obj = msg.obj;
        if (!(obj instanceof ManagerTask)) {
            return;
        }

        ManagerTask task = (ManagerTask) obj;
        int viewType = msg.arg1;

        Intent message = new Intent(DownloadActions.getStatusAction());
        ApplicationWrapper.getInstance().getContext().sendBroadcast(message);

        Logger2.info("PackageService", TAG + " status view type:"
            + viewType + ",pkg:" + task.packageName);

        switch (viewType) {
            case 3:
                handleStartTask(task);
                break;
            case 5:
                handleInstallComplete(msg, task, viewType);
                break;
            case 4:
                // View type 4 first tries the downloaded notification, and the message is handled
                // as an install error only when that returns false.
                if (!showDownloadedNotification(msg, task)) {
                    handleInstallError(msg, task);
                }
                break;
            case 11:
                handleCheckUpdate(task);
                break;
            case 9:
                handleStatusChange(msg, task);
                break;

            case 12:
                // View type 12 resets the status to 101 and then shows failure feedback for manual
                // tasks; unlike handleInstallError, it does this for every code and starts no
                // result task.
                int errorCode = msg.arg2;
                PackageStatusHelper.setStatus(task.packageName, 101);
                showFailureIfManual(errorCode, task);
                break;
            default:
                // Any other view type goes to handleInstallFailRecord, which acts only on 10.
                handleInstallFailRecord(viewType, task.packageName);
                break;
        }
    }

}
