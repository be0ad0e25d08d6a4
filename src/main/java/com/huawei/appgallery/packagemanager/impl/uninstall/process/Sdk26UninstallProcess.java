/*
 * Asks the system package installer to remove one package without a prompt, then arms a timeout. A
 * broadcast PendingIntent aimed at UninstallResultReceiver carries the package name and task id.
 * It is sent with the package list and all-users flag in a permission-restricted broadcast to
 * com.android.packageinstaller. An UninstallOvertimeRunnable is then posted to the shared
 * uninstall handler to fire after ten seconds.
 */
package com.huawei.appgallery.packagemanager.impl.uninstall.process;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.impl.uninstall.control.UninstallOvertimeRunnable;
import com.huawei.appgallery.packagemanager.impl.uninstall.control.UninstallResultReceiver;
import com.huawei.gamebox.UninstallHandlerHolder;

public class Sdk26UninstallProcess {

    /**
     * Added to the package name's hash to form the timeout message's what value.
     */
    public static final int MESSAGE_WHAT_OFFSET = 20170710;

    private static final String TAG = "BaseUninstallProcessSdk26";

    /**
     * 10 * 1000 = 10000 ms before the overtime check runs.
     */
    private static final long TIMEOUT_MILLIS = 10 * 1000;

    private static final String ACTION_DELETE_PACKAGES_SILENT = "com.android.packageinstaller.intent.action.DELETE_PACKAGES_SILENT";

    private static final String EXTRA_UNINSTALL_PENDING_INTENT = "com.android.packageinstaller.extra.EXTRA_REQUEST_UNINSTALL_PENDINGTENT";

    private static final String EXTRA_UNINSTALL_ALL_USERS = "android.intent.extra.UNINSTALL_ALL_USERS";

    public static void sendSilentUninstall(Context context, ManagerTask managerTask) {
        //init PendingIntent
        Intent intent = new Intent(context, UninstallResultReceiver.class);
        intent.putExtra("package_task_result_receiver_packagename", managerTask.packageName);
        intent.putExtra("package_task_result_receiver_taskid", managerTask.taskId);
        intent.setPackage(context.getPackageName());
        // The request code is the package hash, so a repeat request for the same package reuses
        // the same PendingIntent, and FLAG_UPDATE_CURRENT swaps in the newest task id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, managerTask.packageName.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent paramIntent = new Intent(ACTION_DELETE_PACKAGES_SILENT);
        paramIntent.putExtra("com.android.packageinstaller.extra.EXTRA_REQUEST_UNINSTALL_PKGS", new String[] {managerTask.packageName});
        paramIntent.putExtra(EXTRA_UNINSTALL_ALL_USERS, managerTask.uninstallForAllUser);
        paramIntent.putExtra(EXTRA_UNINSTALL_PENDING_INTENT, pendingIntent);
        paramIntent.setPackage("com.android.packageinstaller");
        // The second argument is a receiver permission: only receivers holding it get this
        // broadcast.
        context.sendBroadcast(paramIntent, "com.android.packageinstaller.permission.REQUEST_DELETE_PACKAGES");

        //overtime check
        Handler handler = UninstallHandlerHolder.getHandler(context.getApplicationContext());
        Message message = Message.obtain(handler, new UninstallOvertimeRunnable(context, managerTask.packageName));
        // The int sum can overflow and wrap negative for large hashes, but it stays deterministic
        // per package name.
        message.what = managerTask.packageName.hashCode() + MESSAGE_WHAT_OFFSET;
        // The runnable fires after the delay unless the message is removed first; it then does
        // nothing if no uninstall task is pending.
        handler.sendMessageDelayed(message, TIMEOUT_MILLIS);
    }
}
