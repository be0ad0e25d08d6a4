/*
 * Receives the installer's result broadcasts for tracked install sessions and turns each into its
 * next step. onReceive sends a status of -1 to startInstallSession, which launches
 * PackageInstallerActivity with the intent carried in EXTRA_INTENT and queues a timeout message.
 * Any other status, or missing extras, goes to handleInstallResult. That method maps the status to
 * a result code (1 for success), deletes the app profile task and hands the result to
 * InstallDealAsyncTask, or only broadcasts a failure when the task id is unknown.
 */
package com.huawei.appgallery.packagemanager.impl.install.control;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.appgallery.packagemanager.impl.PackageManagerImpl;
import com.huawei.appgallery.packagemanager.impl.base.PackageInstallerActivityOverTimeHandler;
import com.huawei.appgallery.packagemanager.impl.base.PackageInstallerHelper;
import com.huawei.appgallery.packagemanager.impl.control.PackageTaskManager;
import com.huawei.appgallery.packagemanager.impl.install.process.BaseInstallProcess;
import com.huawei.appgallery.packagemanager.impl.install.process.PackageInstallerActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.appgallery.packagemanager.impl.appprofile.AppProfileManagerImpl;
import com.tortetia.litegames.InstallFailedUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.Logger;
import com.tortetia.litegames.PackageManagerGroup;
import com.tortetia.litegames.TaskStatusNotifier;

import java.io.File;

public class InstallResultReceiver extends BroadcastReceiver {
    private void handleInstallResult(Context context, Intent intent) {
        int resultCode;
        // A missing status defaults to 1, which is nonzero, so the result code then comes from
        // parsing the status message.
        int status = intent.getIntExtra("android.content.pm.extra.STATUS", 1);
        String statusMessage = intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
        // The status message is replaced by an empty string when missing, so logging and parsing
        // never receive null.
        String extraStatus = statusMessage == null ? "" : statusMessage;
        String packageName = intent.getStringExtra("package_task_result_receiver_packagename");
        // Without the package name extra the result cannot be matched to a task, so it is dropped.
        if (TextUtils.isEmpty(packageName)) {
            PackageManagerGroup.INSTANCE.e("InstallResultReceiver", "Error Pkg");
            return;
        }
        String otherPackageName = intent.getStringExtra("android.content.pm.extra.OTHER_PACKAGE_NAME");
        String storagePath = intent.getStringExtra("android.content.pm.extra.STORAGE_PATH");
        long taskId = intent.getLongExtra("package_task_result_receiver_taskid", 0);
        // Status 0 becomes result code 1; any other status is converted from the status message
        // text by InstallFailedUtils.
        if (status != 0) {
            resultCode = InstallFailedUtils.parseExtraStatus(extraStatus);
        } else {
            resultCode = 1;
        }
        Logger logger = PackageManagerGroup.INSTANCE;
        logger.i("InstallResultReceiver", " package install callback:packageName:[" + packageName + "],statusCode:[" + status + "],extraStatus:[" + extraStatus + "],otherPkgName:[" + otherPackageName + "],storagePath:[" + storagePath + "],resultCode:[" + resultCode + "]");
        if (1 == resultCode && PackageManagerImpl.resultCallback != null) {
            PackageManagerImpl.resultCallback.onRemoved(packageName);
        }
        AppProfileManagerImpl appProfileManager = new AppProfileManagerImpl();
        appProfileManager.deleteProfileTask(context, packageName);
        PackageTaskManager instance = PackageTaskManager.getInstance();
        ManagerTask taskById = instance.getTaskById(taskId);
        // A known task records the status message. For an unknown task, a failed result only sends
        // the failure broadcast and stops, while a successful one still continues below with a
        // null task.
        if (taskById != null) {
            taskById.extraInfo = extraStatus;
            // For a task whose lastInstallType is 2, result -115 also starts a separate deal with
            // code -1000001 and mode 4; execution then continues to the general start below.
            if (taskById.lastInstallType == 2 && resultCode == -115) {
                logger.i("InstallResultReceiver", "package system install callback:packageName:" + packageName + " user cancel!");
                InstallDealAsyncTask.start(context, packageName, -1000001, taskId, 4, false);
            }
        } else if (resultCode != 1) {
            notifyInstallFailed(context, packageName, extraStatus, resultCode);
            return;
        }
        // Profile cleanup happens before the result is dealt with, and it accepts a null task.
        deleteSharedDirProfile(context, taskById);
        // Every result reaching here is passed with mode 3 and needChangePath false.
        InstallDealAsyncTask.start(context, packageName, resultCode, taskId, 3, false);
    }

    /**
     * Deletes base.dm beside the first APK only when a task with APKs exists, its profile is not
     * disabled and the shared directory is supported; each refusal is only logged.
     */
    private void deleteSharedDirProfile(Context context, ManagerTask managerTask) {
        if (managerTask == null) {
            PackageManagerGroup.INSTANCE.i("InstallResultReceiver", "can not delete, task is null");
        } else if (managerTask.disableProfile) {
            PackageManagerGroup.INSTANCE.i("InstallResultReceiver", "can not delete, profile is disable!");
        } else if (!PackageInstallerHelper.isShareDirSupported(context)) {
            PackageManagerGroup.INSTANCE.i("InstallResultReceiver", "can not delete, do not support share dir!");
        } else if (managerTask.apkInfos == null || managerTask.apkInfos.size() <= 0) {
            PackageManagerGroup.INSTANCE.d("InstallResultReceiver", "can not delete, apk info size is 0");
        } else {
            String apkPath = managerTask.apkInfos.get(0).filePath;
            // The profile file is looked up in the first APK's directory: an APK in directory d
            // gives d/base.dm.
            String parent = new File(apkPath).getParent();
            File file = new File(parent, "base.dm");
            if (!file.delete()) {
                PackageManagerGroup.INSTANCE.i("InstallResultReceiver", "can not delete share dir profile, delete failed");
            }
        }
    }

    private void startInstallSession(Context context, Intent intent) {
        long taskId = intent.getLongExtra("package_task_result_receiver_taskid", 0);
        int sessionId = intent.getIntExtra("package_task_result_receiver_sessionid", 0);
        String packageName = intent.getStringExtra("package_task_result_receiver_packagename");
        ManagerTask taskById = PackageTaskManager.getInstance().getTaskById(taskId);
        Intent installIntent = (Intent) intent.getParcelableExtra("android.intent.extra.INTENT");
        // Without the task or the inner intent, the task is reported as status 4 with code -10002
        // and mode 5, and nothing is launched.
        if (taskById == null || installIntent == null) {
            PackageManagerGroup.INSTANCE.e("InstallResultReceiver", "can not start install ! processingTask = null");
            TaskStatusNotifier.getInstance(context).updateTaskStatus(packageName, 4, TaskStatus.NOT_HANDLER, -10002, 5, taskId, ProcessType.INSTALL, ProcessType.INSTALL_EXISTING_PKG);
            return;
        }
        Intent activityIntent = new Intent(context, PackageInstallerActivity.class);
        activityIntent.putExtra("android.intent.extra.INTENT", installIntent);
        activityIntent.putExtra("install_packagename", taskById.packageName);
        activityIntent.putExtra("install_taskId", taskById.taskId);
        activityIntent.putExtra("install_sessionid", sessionId);
        activityIntent.putExtra("install_session", true);
        activityIntent.setFlags(268435456 | 134217728);
        try {
            Message timeoutMessage = PackageInstallerActivityOverTimeHandler.getInstance(context).obtainMessage();
            // The message what is the hash of install_session followed by the package name, so the
            // same package always yields the same what value.
            timeoutMessage.what = ("install_session" + packageName).hashCode();
            timeoutMessage.obj = taskById;
            // Queued before startActivity so the timeout is already pending when the activity
            // launches; the delay is 2000 ms on Android 10 (Q) and later and 5000 ms before that.
            PackageInstallerActivityOverTimeHandler.getInstance(context).sendMessageDelayed(timeoutMessage, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? 2000L : 5000L);
            context.startActivity(activityIntent);
        } catch (ActivityNotFoundException e) {
            // If no activity can be started, the task is handed to BaseInstallProcess's
            // installer-failure handling.
            PackageManagerGroup.INSTANCE.e("InstallResultReceiver", "can not start install !", e);
            BaseInstallProcess.onInstallerActivityFailed(context, taskById);
        }
    }

    private void notifyInstallFailed(Context context, String packageName, String reason, int errorCode) {
        // Broadcasts only when both the package name and the reason are non-empty, so an empty
        // status message sends nothing.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(reason)) {
            Intent intent = new Intent("PackageManager.action.INSTALL_FAILED_AFTER_CALLBACK");
            intent.putExtra("packageName", packageName);
            intent.putExtra("reason", reason);
            intent.putExtra("errorCode", errorCode);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            PackageManagerGroup.INSTANCE.i("InstallResultReceiver", "Receiving install errorCode again: " + errorCode + " reason = " + reason);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        Bundle extras = safeIntent.getExtras();
        // getInt returns 0 when STATUS is missing, so only an explicit -1 starts the session
        // activity.
        if (extras == null || extras.getInt("android.content.pm.extra.STATUS") != -1) {
            handleInstallResult(context, safeIntent);
        } else {
            startInstallSession(context, safeIntent);
        }
    }
}
