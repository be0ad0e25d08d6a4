/*
 * Adapts the PackageManager module from ComponentRepository to PackageManagerDelegate. The
 * constructor creates the three services only when the module is found. Without them, every method
 * returns false or zero, or leaves the info unchanged.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.packagemanager.api.bean.AppStatus;

public class PackageManagerProxy implements PackageManagerDelegate {

    private InstallChecker installChecker;
    private ApkStatusManager apkPackageManager;
    private PackageRegistry packageRegistry;

    public PackageManagerProxy() {
        Module registryFramework = ComponentRepository.getRepository().lookup("PackageManager");
        if (registryFramework != null) {
            installChecker = registryFramework.create(InstallChecker.class);
            apkPackageManager = registryFramework.create(ApkStatusManager.class);
            packageRegistry = registryFramework.create(PackageRegistry.class);
        }
    }

    @Override
    public boolean isSupported(Context context) {
        // Tests the flag bit with value 2. Flags 3 give 3 & 2 = 2, so the result is true, while
        // flags 1 give false.
        return ((installChecker != null) && ((installChecker.getInstallFlags(context) & 2) != 0));
    }

    @Override
    public void updateApkReadySource(ApkUpgradeInfo info) {
        if (apkPackageManager != null) {
            AppStatus apkStatus = apkPackageManager.getAppStatus(info.getPackage_());
            // UNINSTALLED maps to source 0 and UNINSTALLED_PREDL to 1. Any other status leaves the
            // info untouched.
            if (apkStatus == AppStatus.UNINSTALLED) {
                info.setApkReadySouce(0);
            } else if (apkStatus == AppStatus.UNINSTALLED_PREDL) {
                info.setApkReadySouce(1);
            }
        }
    }

    @Override
    public boolean isChecked(Context context) {
        return installChecker != null && installChecker.isInstallEnabled(context);
    }

    @Override
    public long getSize() {
        if (apkPackageManager != null) {
            return apkPackageManager.getSize();
        }
        return 0;
    }
}
