/*
 * Asks the system package installer to delete one package without UI, and arranges both a result
 * callback and a timeout. A broadcast PendingIntent aimed at this app's UninstallResultReceiver
 * carries the package name and task id. It rides on a DELETE_PACKAGES_SILENT broadcast limited to
 * the installer package and to receivers holding the request permission. A 10-second message then
 * runs UninstallBroadcastOvertimeRunnable on PackageMessageDispatchHandler.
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

public class SilentUninstallRequester {
    public static void sendSilentUninstallRequest(Context context, ManagerTask taskInfo) {
        Intent deleteResultIntent = new Intent(context, UninstallResultReceiver.class);
        deleteResultIntent.putExtra("package_task_result_receiver_packagename", taskInfo.packageName);
        deleteResultIntent.putExtra("package_task_result_receiver_taskid", taskInfo.taskId);
        deleteResultIntent.setPackage(context.getPackageName());
        // The request code is the package hash, so two requests for the same package share one
        // PendingIntent. FLAG_UPDATE_CURRENT then overwrites its extras with the newer task id.
        PendingIntent deleteResultIntentSender = PendingIntent.getBroadcast(context, taskInfo.packageName.hashCode(), deleteResultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent silentUninstallRequest = new Intent("com.android.packageinstaller.intent.action.DELETE_PACKAGES_SILENT");
        silentUninstallRequest.putExtra("com.android.packageinstaller.extra.EXTRA_REQUEST_UNINSTALL_PKGS", new String[]{taskInfo.packageName});
        silentUninstallRequest.putExtra("android.intent.extra.UNINSTALL_ALL_USERS", taskInfo.uninstallForAllUser);
        silentUninstallRequest.putExtra("com.android.packageinstaller.extra.EXTRA_REQUEST_UNINSTALL_PENDINGTENT", deleteResultIntentSender);
        silentUninstallRequest.setPackage("com.android.packageinstaller");
        // The second argument is a receiver permission; only a receiver holding it gets the
        // broadcast.
        context.sendBroadcast(silentUninstallRequest, "com.android.packageinstaller.permission.REQUEST_DELETE_PACKAGES");
        // timeout handling in case no uninstall result arrives
        Handler handler = PackageMessageDispatchHandler.getInstance(context.getApplicationContext());
        // Message.obtain with a Runnable sets it as the message callback, so the handler runs the
        // runnable rather than handleMessage.
        Message msg = Message.obtain(handler, new UninstallBroadcastOvertimeRunnable(context, taskInfo.packageName));
        // The id is the package hash plus a fixed offset in int arithmetic, wrapping on overflow,
        // so the timeout can be targeted by package name.
        msg.what = taskInfo.packageName.hashCode() + 20170710;
        handler.sendMessageDelayed(msg, 10000);
    }
}
