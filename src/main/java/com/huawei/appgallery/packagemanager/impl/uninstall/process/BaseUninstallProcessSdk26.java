/*
 * Requests a silent uninstall of one package by broadcasting a delete request to the system
 * package installer. The request carries a PendingIntent that the installer can fire to deliver
 * the result, tagged with the package name and task id, to UninstallResultReceiver. After sending,
 * it queues a delayed message on the shared PackageMessageDispatchHandler whose
 * UninstallBroadcastOvertimeRunnable runs ten seconds later.
 */
package com.huawei.appgallery.packagemanager.impl.uninstall.process;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.impl.control.msg.PackageMessageDispatchHandler;
import com.huawei.appgallery.packagemanager.impl.uninstall.control.UninstallBroadcastOvertimeRunnable;
import com.huawei.appgallery.packagemanager.impl.uninstall.control.UninstallResultReceiver;

public class BaseUninstallProcessSdk26 {
    private static final String TAG = "BaseUninstallProcessSdk26";
    public static final int UNINSTALL_BROADCAST_OVERTIME_WHAT = 20170710;
    /**
     * Ten seconds (10 * 1000 milliseconds), the delay before the timeout runnable is dispatched.
     */
    private static final long UNINSTALL_BROADCAST_OVERTIME = 10 * 1000;

    private static final String DELETE_PACKAGES_SILENT =
            "com.android.packageinstaller.intent.action.DELETE_PACKAGES_SILENT";
    private static final String EXTRA_REQUEST_UNINSTALL_PENDINGINTENT =
            "com.android.packageinstaller.extra.EXTRA_REQUEST_UNINSTALL_PENDINGTENT";
    private static final String EXTRA_UNINSTALL_ALL_USERS = "android.intent.extra.UNINSTALL_ALL_USERS";

    /**
     * The result callback is built first because the delete request must carry it;
     * task.packageName must be non-null, since its hashCode feeds both the request code and the
     * message what.
     */
    public static void uninstall(Context mContext, ManagerTask task) {
        Intent intent = new Intent(mContext, UninstallResultReceiver.class);
        intent.putExtra("package_task_result_receiver_packagename", task.packageName);
        intent.putExtra("package_task_result_receiver_taskid", task.taskId);
        intent.setPackage(mContext.getPackageName());

        // The request code is the package name's hash, so a repeat request for the same package
        // matches the earlier PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras with this
        // task's id instead of creating a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
                task.packageName.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent silentIntent = new Intent(DELETE_PACKAGES_SILENT);
        silentIntent.putExtra("com.android.packageinstaller.extra.EXTRA_REQUEST_UNINSTALL_PKGS",
                new String[]{task.packageName});
        silentIntent.putExtra(EXTRA_UNINSTALL_ALL_USERS, task.uninstallForAllUser);
        silentIntent.putExtra(EXTRA_REQUEST_UNINSTALL_PENDINGINTENT, pendingIntent);
        silentIntent.setPackage("com.android.packageinstaller");

        // Only receivers in the package set above that hold this permission get the request.
        mContext.sendBroadcast(silentIntent, "com.android.packageinstaller.permission.REQUEST_DELETE_PACKAGES");

        Handler handler = PackageMessageDispatchHandler.getInstance(mContext.getApplicationContext());
        Message msg = Message.obtain(handler, new UninstallBroadcastOvertimeRunnable(mContext, task.packageName));
        // Offsetting the constant by the name hash gives each package its own what code; int
        // addition wraps on overflow, so a large positive hash can yield a negative code.
        msg.what = UNINSTALL_BROADCAST_OVERTIME_WHAT + task.packageName.hashCode();
        handler.sendMessageDelayed(msg, UNINSTALL_BROADCAST_OVERTIME);
    }
}
