/*
 * Reacts to package broadcasts forwarded through IntentReceiver. Type 0 hands a newly added
 * package to InstalledByOtherTask, type 1 runs the install or uninstall follow-up, and other types
 * are ignored. In both handlers the package name is the scheme-specific part of the intent's data
 * URI, so "package:com.example" yields "com.example". A missing URI or an empty name stops
 * processing.
 */
package com.huawei.appgallery.packagemanager.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.appgallery.installation.deviceinstallationinfos.api.IAppStatusManager;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.impl.control.PackageTaskManager;
import com.huawei.appgallery.packagemanager.impl.install.control.InstallDealAsyncTask;
import com.huawei.appgallery.packagemanager.impl.install.control.InstalledByOtherTask;
import com.huawei.appgallery.packagemanager.impl.uninstall.control.UninstallTask;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.IntentReceiver;
import com.tortetia.litegames.ModuleLoader3;

@ApiDefine(uri = IntentReceiver.class)
public class PackageEventReceiver implements IntentReceiver {
    /**
     * For PACKAGE_ADDED, after starting InstallDealAsyncTask it looks up the installed version and
     * drops any recorded uninstalled task that this version already covers.
     */
    private void handlePackageEvent(Context context, SafeIntent safeIntent) {
        Uri uri = safeIntent.getData();
        if (uri == null) {
            return;
        }
        String packageName = uri.getSchemeSpecificPart();
        if (!TextUtils.isEmpty(packageName)) {
            String action = safeIntent.getAction();
            if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
                InstallDealAsyncTask.start(context, packageName, 1, 0L, 2, false);
                IAppStatusManager appStatusManager = ModuleLoader3.loadModule("DeviceInstallationInfos", IAppStatusManager.class);
                PackageInfo packageArchiveInfo = appStatusManager.getInstalledInfo(context, packageName);
                if (packageArchiveInfo != null) {
                    ManagerTask uninstalledTask = PackageTaskManager.getInstance().getUninstalledTask(packageName);
                    // Example: a recorded task for version 100 is removed when version 105 is
                    // installed, while a recorded task for 110 is kept.
                    if (uninstalledTask != null && uninstalledTask.versionCode <= packageArchiveInfo.versionCode) {
                        PackageTaskManager.getInstance().removeUninstalledTask(context, packageName);
                    }
                }
            } else if ("android.intent.action.PACKAGE_REMOVED".equals(action) && (safeIntent.getBooleanExtra("android.intent.extra.REPLACING", false) == false)) {
                // Removal broadcasts flagged EXTRA_REPLACING belong to an update, which Android
                // follows with PACKAGE_ADDED, so only real removals start UninstallTask.
                UninstallTask.start(context, packageName, 1, 0L, 2);
            }
        }
    }

    /**
     * Acts only on PACKAGE_ADDED; other actions delivered with type 0 are ignored.
     */
    private void handlePackageAdded(Context context, SafeIntent safeIntent) {
        if ("android.intent.action.PACKAGE_ADDED".equals(safeIntent.getAction())) {
            Uri uri = safeIntent.getData();
            if (uri == null) {
                return;
            }
            String packageName = uri.getSchemeSpecificPart();
            if (!TextUtils.isEmpty(packageName)) {
                InstalledByOtherTask.start(context, packageName);
            }
        }
    }

    @Override
    public void onIntentReceived(Context paramContext, Intent paramIntent, int type) {
        SafeIntent safeIntent = new SafeIntent(paramIntent);
        if (0 == type) {
            handlePackageAdded(paramContext, safeIntent);
        } else if (1 == type) {
            handlePackageEvent(paramContext, safeIntent);
        }
    }
}
