/*
 * Handles Harmony bundle events, which carry the bundle name in the "bundleName" extra. An added
 * or updated bundle is classed by HarmonyUtils.isInstallFreeApp. Install-free bundles go into
 * PackageInfoCache.blockedPackages and are dropped from the installed list, while other bundles
 * are unblocked and added. A removed bundle is only unblocked. Nothing is done when the ROM is
 * Harmony and the Harmony config is enabled.
 */
package com.huawei.appgallery.installation.deviceinstallationinfos.impl.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.application.pkgmanage.IAppDataMonitor;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.tortetia.litegames.AddInstalledTask;
import com.tortetia.litegames.DeviceInstallationInfosType;
import com.tortetia.litegames.HarmonyUtils;
import com.tortetia.litegames.InitDataTask;
import com.tortetia.litegames.PackageInfoCache;
import com.tortetia.litegames.RemoveInstalledTask;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

public class HarmonyInstallerReceiver extends SafeBroadcastReceiver {
    private void handleBundleChange(Context context, String packageName) {
        boolean fa = HarmonyUtils.isInstallFreeApp(packageName);
        DeviceInstallationInfosType.INSTANCE.i("HarmonyInstallerReceiver", " ServiceBundleNames isFa = " + fa);
        if (fa) {
            // Install-free bundle: it is marked blocked, reported with code 2 and dropped using
            // the same remove task that ApkChangeReceiver uses for an uninstall.
            PackageInfoCache.blockedPackages.add(packageName);
            InterfaceBusManager.callMethod(IAppDataMonitor.class).installDataChange(packageName, 2);
            new RemoveInstalledTask(packageName).executeOnExecutor(InitDataTask.SINGLE_THREAD_EXECUTOR);
        } else {
            // Any other bundle loses its blocked mark and is reported and added like a normal
            // package install (code 1).
            PackageInfoCache.blockedPackages.remove(packageName);
            InterfaceBusManager.callMethod(IAppDataMonitor.class).installDataChange(packageName, 1);

            new AddInstalledTask(context, packageName).executeOnExecutor(InitDataTask.SINGLE_THREAD_EXECUTOR);
        }
    }

    /**
     * 通过action来判断harmony应用变化的广播
     *
     * @param context Context
     * @param intent 信息意图
     */
    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        final String action = intent.getAction();
        String packageName = intent.getStringExtra("bundleName");
        // The log comes before the filter, so ignored broadcasts still show up.
        DeviceInstallationInfosType.INSTANCE.i("HarmonyInstallerReceiver",
                "onReceiveMsg action: " + action + ", packageName: " + packageName);
        // 需要过滤harmony应用时不处理此广播
        if (HarmonyUtils.isHarmonyRom && HarmonyUtils.harmonyConfigEnabled) {
            DeviceInstallationInfosType.INSTANCE.i("HarmonyInstallerReceiver",
                    "app wants to filter harmony apps, return");
            return;
        }

        // A missing or empty bundle name, or an unknown action, ends after the log.
        if (!TextUtils.isEmpty(packageName)) {
            if ("common.event.ABILITY_ADDED".equals(action) || "common.event.ABILITY_UPDATED".equals(action)) {
                handleBundleChange(context, packageName);
            } else if ("common.event.ABILITY_REMOVED".equals(action)) {
                // A removal only clears the blocked mark; it sends no monitor code and queues no
                // remove task.
                PackageInfoCache.blockedPackages.remove(packageName);
            }
        }
    }
}
