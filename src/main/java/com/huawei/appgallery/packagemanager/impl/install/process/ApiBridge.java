/*
 * Installs a ManagerTask's package through the platform PackageInstaller session API and reports
 * how far it got as an int status. It first ORs a bit into SessionParams.installFlags by
 * reflection, then creates and opens a session and hands it to
 * BaseInstallProcessSdk24.writeInstallFiles. If that returns null, it commits the session with a
 * broadcast PendingIntent aimed at InstallResultReceiver, so the final install outcome arrives
 * later through that receiver. It sets managerTask.disableProfile to true before the files are
 * written.
 */
package com.huawei.appgallery.packagemanager.impl.install.process;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.impl.install.control.InstallResultReceiver;
import com.tortetia.litegames.PackageManagerGroup;

import java.lang.reflect.Field;

/**
 * Installs the task's package through a PackageInstaller session and returns a status code: -1 if
 * installFlags cannot be set, 3, 4, 5 or 9 for a failure at a specific step, and 0 or 2 for other
 * exceptions. A non-null result from writeInstallFiles is passed through as is. Otherwise the method
 * returns 1.
 */
public class ApiBridge {
    public static int install(Context context, ManagerTask managerTask) {
        // Mode 1 is PackageInstaller.SessionParams.MODE_FULL_INSTALL.
        PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(1);
        // This check runs before any session exists, so the early -1 return leaves nothing to
        // close.
        if (!setInstallFlags(sessionParams)) {
            PackageManagerGroup.INSTANCE.i("SystemInstallProcessSdk26", "No support to set installFlags");
            return -1;
        }
        PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
        PackageInstaller.Session session = null;
        try {
            int sessionId;
            try {
                sessionId = packageInstaller.createSession(sessionParams);
            } catch (SecurityException unused) {
                PackageManagerGroup.INSTANCE.e("SystemInstallProcessSdk26", "Install session unavailable exception: -10014");
                return 3;
            } catch (IllegalArgumentException unused2) {
                PackageManagerGroup.INSTANCE.e("SystemInstallProcessSdk26", "Install param invalid exception: -10015");
                return 4;
            }
            try {
                session = packageInstaller.openSession(sessionId);
            } catch (SecurityException unused3) {
                PackageManagerGroup.INSTANCE.e("SystemInstallProcessSdk26", "Install open session invalid exception: -10016");
                return 5;
            }
            // This mutates the caller's task object, and the change stays even when a later step
            // fails.
            managerTask.disableProfile = true;
            Integer result = BaseInstallProcessSdk24.writeInstallFiles(context, managerTask, sessionParams, session, sessionId);
            // A non-null value from writeInstallFiles ends the install with that code. Null means
            // continue to commit.
            if (result != null) {
                return result.intValue();
            }
            // The three extras let the receiver match the commit result to this package, task and
            // session.
            Intent intent = new Intent(context, InstallResultReceiver.class);
            intent.putExtra("package_task_result_receiver_packagename", managerTask.packageName);
            intent.putExtra("package_task_result_receiver_taskid", managerTask.taskId);
            intent.putExtra("package_task_result_receiver_sessionid", sessionId);
            // Using sessionId as the request code keeps PendingIntents of concurrent installs
            // distinct. FLAG_UPDATE_CURRENT replaces the extras of a matching existing one.
            PendingIntent broadcast = PendingIntent.getBroadcast(context, sessionId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // When getBroadcast yields null, the session is not committed, only logged, and the
            // method still returns 1.
            if (broadcast != null) {
                try {
                    session.commit(broadcast.getIntentSender());
                } catch (SecurityException unused4) {
                    PackageManagerGroup.INSTANCE.e("SystemInstallProcessSdk26", "Install commit session exception: -10020");
                    return 9;
                }
            } else {
                PackageManagerGroup.INSTANCE.e("SystemInstallProcessSdk26", "No broadcast found " + sessionId);
            }
            return 1;
        } catch (Exception e) {
            PackageManagerGroup.INSTANCE.e("SystemInstallProcessSdk26", "IOException" + e.toString());
            if (BaseInstallProcessSdk24.isNotParcelableException(e)) {
                return 0;
            }
            return 2;
        } finally {
            // the session is closed on every path once it has been opened
            if (session != null) {
                session.close();
            }
        }
    }

    /**
     * Reads the public field installFlags through getField, ORs in 1024 so existing bits are kept,
     * and writes it back. Any reflection failure is logged and yields false.
     */
    private static boolean setInstallFlags(PackageInstaller.SessionParams sessionParams) {
        try {
            Field field = sessionParams.getClass().getField("installFlags");
            field.setAccessible(true);
            field.set(sessionParams, Integer.valueOf(field.getInt(sessionParams) | 1024));
            return true;
        } catch (NoSuchFieldException unused) {
            PackageManagerGroup.INSTANCE.e("SystemInstallProcessSdk26", "setParamsFlags NoSuchFieldException");
            return false;
        } catch (IllegalAccessException unused2) {
            PackageManagerGroup.INSTANCE.e("SystemInstallProcessSdk26", "setParamsFlags IllegalAccessException");
            return false;
        } catch (Exception unused3) {
            PackageManagerGroup.INSTANCE.e("SystemInstallProcessSdk26", "setParamsFlags Exception");
            return false;
        }
    }
}
