/*
 * Handles a package installed on the device when the installer may be another app. In the
 * background it asks PackageManager which installer recorded the package. If that installer is
 * this app, the normal install-result path starts with status 1, taskId 0, flag 1 and no path
 * change. Otherwise a new ManagerTask is built from the package name and, when a source provider
 * is set, its source. The foreign installer is recorded on the task, which goes to the uninstall
 * handler with type 11.
 */
package com.huawei.appgallery.packagemanager.impl.install.control;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.gamebox.LoggerHolder;
import com.huawei.gamebox.SourceProvider;
import com.huawei.gamebox.TaskManagerProvider;
import com.huawei.gamebox.UninstallHandlerHolder;

/**
 * 其它安装处理类
 */
public class DealTheTaskWhenInstalledByOther extends AsyncTask<Void, Void, Void> {
    private final static String TAG = "DealTheTaskWhenInstalledByOther";
    private String packageName;

    private Context context;

    private DealTheTaskWhenInstalledByOther(final Context context, final String packageName) {
        // Unlike DealTheTaskWhenInstalled, this keeps the context exactly as given rather than its
        // application context.
        this.context = context;
        this.packageName = packageName;
    }

    private String getInstallerPackage(String pkgName) {
        // The platform throws IllegalArgumentException for a package that is not installed, which
        // leaves this empty string. It can also return null when no installer is recorded, so the
        // result may be a name, empty or null.
        String installer = "";
        try {
            installer = context.getPackageManager().getInstallerPackageName(pkgName);
        } catch (IllegalArgumentException e) {
            LoggerHolder.LOG.error(TAG, "can not find installer pkg." + pkgName);
        }
        return installer;
    }

    public static void start(final Context context, final String packageName) {
        new DealTheTaskWhenInstalledByOther(context, packageName).execute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        String curInstaller = getInstallerPackage(packageName);
        // The comparison is made on this app's own name, so a null or empty installer simply fails
        // the test and takes the other-market path.
        if (context.getPackageName().equals(curInstaller)) {
            // taskId 0 and flag 1 are fixed values here, not taken from any stored task.
            DealTheTaskWhenInstalled.start(context, packageName, 1, 0, 1, false);
            return null;
        }

        LoggerHolder.LOG.info(TAG, "DealTheTaskWhenInstalled pkg :" + packageName + ",other market install the app!:" + curInstaller);
        // Only the package name, plus the source when a provider exists, is set on the builder.
        com.huawei.appgallery.packagemanager.api.bean.param.Builder infoBuilder = new com.huawei.appgallery.packagemanager.api.bean.param.Builder().setPackageName(packageName);
        SourceProvider provider = TaskManagerProvider.sourceProvider;
        if (provider != null) {
            infoBuilder.setSource(provider.getSource());
        }
        ManagerTask task = ManagerTask.create(infoBuilder.build());
        task.installerPackage = curInstaller;
        // Type 11 and the installer recorded on the task are passed on as they are.
        UninstallHandlerHolder.getInstance(context).handle(11, task);

        return null;
    }

}
