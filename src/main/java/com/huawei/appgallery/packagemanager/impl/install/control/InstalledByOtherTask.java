/*
 * Runs in the background when a package shows up as installed, and chooses a path by comparing the
 * package's installer with this app's own package name. If another installer is reported, a new
 * ManagerTask is built from an InstallRequest and dispatched. If this app is the installer, the
 * result goes to InstallDealAsyncTask as type 1 with taskId 0 and install flag 1.
 */
package com.huawei.appgallery.packagemanager.impl.install.control;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.huawei.appgallery.packagemanager.api.bean.InstallRequest;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.callback.InstallCallback2;
import com.huawei.appgallery.packagemanager.impl.PackageManagerImpl;
import com.huawei.appgallery.packagemanager.impl.control.msg.PackageMessageDispatchHandler;
import com.tortetia.litegames.PackageManagerGroup;

public class InstalledByOtherTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private String packageName;

    private InstalledByOtherTask(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public static void start(Context context, String packageName) {
        InstalledByOtherTask asyncTask = new InstalledByOtherTask(context, packageName);
        asyncTask.execute(new Void[0]);
    }

    /**
     * Returns the installer that PackageManager reports, which can be null when none is recorded.
     * Returns an empty string when getInstallerPackageName throws IllegalArgumentException because
     * the package is not found.
     */
    private String getInstallerPackage(String packageName) {
        String installerPkg;
        try {
            PackageManager pm = context.getPackageManager();
            installerPkg = pm.getInstallerPackageName(packageName);
        } catch (IllegalArgumentException e) {
            PackageManagerGroup.INSTANCE.e("DealTheTaskWhenInstalledByOther", "can not find installer pkg." + packageName);
            return "";
        }

        return installerPkg;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // equals is called on this app's package name, so a null or empty installer also counts as
        // another installer.
        String installerPkg = this.getInstallerPackage(packageName);
        // 安装来源不是本应用时，通知由其他市场安装
        if (!context.getPackageName().equals(installerPkg)) {
            PackageManagerGroup.INSTANCE.i("DealTheTaskWhenInstalledByOther", "DealTheTaskWhenInstalled pkg :" + packageName + ",other market install the app!:" + installerPkg);
            InstallRequest.Builder2 installRequestBuilder = new InstallRequest.Builder2().setPackageName(packageName);
            InstallCallback2 installCallback = PackageManagerImpl.resultCallback;
            if (installCallback != null) {
                // Without a registered result callback, the request carries only the package name.
                installRequestBuilder.setExtra(installCallback.getExtra()).setHandler(installCallback.getHandler());
            }

            // The task carries the installer package and, when a result callback is registered,
            // that callback's extra and handler. Message 11 hands it to the dispatch handler.
            ManagerTask managerTask = ManagerTask.fromTaskInfo(installRequestBuilder.build());
            managerTask.installerPkg = installerPkg;
            PackageMessageDispatchHandler handler = PackageMessageDispatchHandler.getInstance(context);
            handler.dispatch(11, managerTask);
        } else {
            InstallDealAsyncTask.start(context, packageName, 1, 0L, 1, false);
        }

        return null;
    }
}
