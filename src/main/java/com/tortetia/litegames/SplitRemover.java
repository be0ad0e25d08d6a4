/*
 * Removes named split APKs from an installed package through the platform PackageInstaller.
 * removeSplits creates a session that inherits the existing install, opens it, and asks it to
 * remove each split in the task. If at least one removal was accepted, it commits with a broadcast
 * PendingIntent aimed at UninstallResultReceiver. Each of the three failure paths calls
 * reportRemoveFailed with its own error code: -10001 when no session was created, -10002 when it
 * could not be opened, -10003 when no split was removed.
 */
package com.tortetia.litegames;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.appgallery.packagemanager.impl.base.PackageInstallerHelper;
import com.huawei.appgallery.packagemanager.impl.uninstall.control.UninstallResultReceiver;

import java.io.IOException;
import com.huawei.appgallery.packagemanager.PackageManagerLog;

@TargetApi(Build.VERSION_CODES.N)
public class SplitRemover {
    private static int createSession(PackageInstaller packageInstaller, String packageName) {
        // Zero doubles as the failure marker. It is returned when createSession throws
        // IOException, and removeSplits reads it as no session.
        int sessionId = 0;
        try {
            // MODE_INHERIT_EXISTING starts from the package's current install, so the session only
            // needs to describe the splits to drop.
            android.content.pm.PackageInstaller.SessionParams builder =
                new android.content.pm.PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_INHERIT_EXISTING);
            builder.setAppPackageName(packageName);
            PackageInstallerHelper.addInstallFlagBit(builder);
            sessionId = packageInstaller.createSession(builder);
        } catch (IOException e) {
            PackageManagerLog.LOG.e("RemoveSplitProcess", "createSession packageName : " + packageName + " error");
        }
        PackageManagerLog.LOG.i("RemoveSplitProcess", "createSession packageName : " + packageName + " sessionId : " + sessionId);
        return sessionId;
    }

    public static void removeSplits(Context context, ManagerTask managerTask) {
        PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
        int sessionId = createSession(packageInstaller, managerTask.packageName);
        if (sessionId != 0) {
            android.content.pm.PackageInstaller.Session session;
            try {
                session = packageInstaller.openSession(sessionId);
            } catch (IOException e) {
                PackageManagerLog.LOG.e("RemoveSplitProcess", "openSession error:" + sessionId);
                reportRemoveFailed(context, managerTask, -10002);
                return;
            }

            boolean isRemoveSuc = false;
            // A split whose removal throws is logged and skipped. One accepted removal is enough
            // to commit, so a task with some failed splits still commits.
            for (String splitName : managerTask.splitNames) {
                try {
                    session.removeSplit(splitName);
                    isRemoveSuc = true;
                } catch (IOException e) {
                    PackageManagerLog.LOG.e("RemoveSplitProcess", "remove split error:" + splitName);
                }
            }
            if (isRemoveSuc) {
                Intent intent = new Intent(context, UninstallResultReceiver.class);
                intent.putExtra("package_task_result_receiver_packagename", managerTask.packageName);
                intent.putExtra("package_task_result_receiver_taskid", managerTask.taskId);
                intent.setPackage(context.getPackageName());
                // The request code is the package name's hash, so pending intents for the same
                // package share one slot, and FLAG_UPDATE_CURRENT replaces the earlier extras such
                // as the task id.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, managerTask.packageName.hashCode(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
                session.commit(pendingIntent.getIntentSender());
            } else {
                // With nothing removed, the session is abandoned instead of committed before
                // -10003 is reported.
                session.abandon();
                reportRemoveFailed(context, managerTask, -10003);
            }
        } else {
            PackageManagerLog.LOG.e("RemoveSplitProcess", "uninstallSplitApk Session ID == 0, Create feature Session Error!");
            reportRemoveFailed(context, managerTask, -10001);
        }
    }

    private static void reportRemoveFailed(final Context context, ManagerTask managerTask, int errorCode) {
        // The logged return code is fixed text; errorCode reaches only the status update.
        PackageManagerLog.LOG.i("RemoveSplitProcess", "removeSplitFailed pkg :" + managerTask.packageName + ",returnCode:-5");
        TaskStatusNotifier.getInstance(context).updateTaskStatus(managerTask.packageName, 9,
            TaskStatus.NOT_HANDLER, errorCode, 5,
            managerTask.taskId, ProcessType.UNINSTALL);
    }
}
