/*
 * Main-thread handler that takes over when a system installer or uninstaller activity did not
 * start in time. For a message whose obj is a ManagerTask, an INSTALL task falls back to the
 * default install process and an UNINSTALL task is reported as a failed system uninstall. One
 * shared instance is created lazily under sLock and keeps only the application context.
 */
package com.huawei.appgallery.packagemanager.impl.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.impl.install.process.InstallProcessSelector;
import com.huawei.appgallery.packagemanager.impl.uninstall.process.UninstallDispatcher;
import com.tortetia.litegames.PackageManagerGroup;

public class PackageInstallerActivityOverTimeHandler extends Handler {

    private static PackageInstallerActivityOverTimeHandler instance;
    private static final Object sLock = new Object();
    private Context appContext;

    public PackageInstallerActivityOverTimeHandler(Context context) {
        // Bound to the main looper, so handleMessage runs on the UI thread whatever thread posts
        // the message.
        super(context.getMainLooper());
        appContext = context.getApplicationContext();
    }

    public static PackageInstallerActivityOverTimeHandler getInstance(
        Context context) {
        // Only creation is locked; the first caller's context fixes the instance, and contexts
        // passed later are ignored.
        synchronized (sLock) {
            if (instance == null) {
                instance = new PackageInstallerActivityOverTimeHandler(context);
            }
        }
        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        Object payload = msg.obj;
        // Messages with any other payload, and tasks of any other process type, are dropped
        // without action.
        if (payload instanceof ManagerTask) {
            ManagerTask managerTask = (ManagerTask) payload;
            if (ProcessType.INSTALL == managerTask.processType) {
                PackageManagerGroup.INSTANCE.e("PackageInstallerActivityOverTimeHandler",
                    " start PackageInstallerActivity timeout:"
                        + managerTask.apkInfos.get(0).toString());
                InstallProcessSelector.installWithDefaultProcess(appContext, managerTask);
            } else if (ProcessType.UNINSTALL == managerTask.processType) {
                PackageManagerGroup.INSTANCE.e("PackageInstallerActivityOverTimeHandler",
                    " start PackageUninstallerActivity timeout:" + managerTask.packageName);
                UninstallDispatcher.notifySystemUninstallFailed(appContext, managerTask);
            }
        }
    }

}
