/*
 * Turns package broadcasts into updates of the installed-app data. The package name comes from the
 * intent's data URI, and the raw intent is first handed to an IntentReceiver from the
 * "PackageManager" module when one is registered. Then, by action, IAppDataMonitor gets a change
 * code and a task is queued: add and remove tasks go to InitDataTask.SINGLE_THREAD_EXECUTOR,
 * change tasks to InstalledPackageProvider.executor.
 */
package com.huawei.appgallery.installation.deviceinstallationinfos.impl.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.application.pkgmanage.IAppDataMonitor;
import com.huawei.appgallery.installation.deviceinstallationinfos.api.InstalledPackageProvider;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.tortetia.litegames.AddInstalledTask;
import com.tortetia.litegames.DeviceInstallationInfosType;
import com.tortetia.litegames.HarmonyUtils;
import com.tortetia.litegames.InitDataTask;
import com.tortetia.litegames.InstallAppChangeTask;
import com.tortetia.litegames.IntentReceiver;
import com.tortetia.litegames.RemoveInstalledTask;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

public class ApkChangeReceiver extends SafeBroadcastReceiver {
    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        if (intent == null || intent.getData() == null) {
            DeviceInstallationInfosType.INSTANCE.e("ApkChangeReceiver", "error intent");
            return;
        }
        // Package broadcasts carry a URI of the form "package:<name>", so the scheme-specific part
        // is the bare package name.
        final String packageName = intent.getData().getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            DeviceInstallationInfosType.INSTANCE.e("ApkChangeReceiver", "error packageName");
            return;
        }
        final String action = intent.getAction();
        DeviceInstallationInfosType.INSTANCE.i("ApkChangeReceiver",
                " apkChangedReceiver, action = " + action + "," + "packageName:" + packageName);

        // This forwarding happens for every action, before the action checks, and also for Harmony
        // packages that the add branch skips.
        com.huawei.hmf.services.Module aPackage = ComponentRepository.getRepository().lookup("PackageManager");
        if (aPackage != null) {
            IntentReceiver receiver = aPackage.create(IntentReceiver.class);
            if (receiver != null) {
                receiver.onIntentReceived(context, intent, 1);
            }
        }
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // harmony apps are filtered out here
            if (HarmonyUtils.isHarmonyApp(context, packageName)) {
                return;
            }
            InterfaceBusManager.callMethod(IAppDataMonitor.class).installDataChange(packageName, 1);
            // Reported as code 1, then queued on the same executor that the remove path uses.
            new AddInstalledTask(context, packageName).executeOnExecutor(InitDataTask.SINGLE_THREAD_EXECUTOR);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            boolean replaceApk = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            // EXTRA_REPLACING marks the removal half of an update. Only code 5 is reported, and no
            // remove task is queued.
            if (replaceApk) {
                // an app is being replaced by an updated version, so it stays in the installed list.
                DeviceInstallationInfosType.INSTANCE.i("ApkChangeReceiver",
                        "replace app,receive REMVED Broadcast");
                InterfaceBusManager.callMethod(IAppDataMonitor.class).installDataChange(packageName, 5);
            } else {
                // A real uninstall reports code 2 and queues removal from the installed list.
                InterfaceBusManager.callMethod(IAppDataMonitor.class).installDataChange(packageName, 2);
                new RemoveInstalledTask(packageName).executeOnExecutor(InitDataTask.SINGLE_THREAD_EXECUTOR);
            }
        } else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            // A component or enable-state change is rechecked on the one-thread pool declared in
            // InstalledPackageProvider; no monitor code is sent.
            new InstallAppChangeTask(context, packageName).executeOnExecutor(InstalledPackageProvider.executor);
        }
    }
}
