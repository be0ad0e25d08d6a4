/*
 * Maps an install or package mode number to an integer flag set. getInstallFlags picks a base
 * value per mode, adds bit 1 when the app is self-preinstalled, and adds 256 on Android 10 and
 * later when app verification is enabled. getPackageFlags adds bit 1 when the PackageManager
 * module reports bit 2 in its install permission state.
 */
package com.tortetia.litegames;

import android.os.Build;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.predownload.bean.PreDownloadTaskConfig;
import com.huawei.appgallery.packagemanager.api.IPackageInstaller;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

public class InstallUtils {
    public static int getInstallFlags(int i) {
        int preinstalledFlag = PackageTypeHelper.isSelfPreinstalled() ? 1 : 0;
        int flags = 2;
        // Example: mode 4 on a self-preinstalled app gives 2|1|16 = 19, then 275 once 256 is
        // added. Mode 1 keeps the starting value 2, and unknown modes give 2 plus the preinstalled
        // bit.
        if (2 == i) {
            AppLogger2.logError("Utils", "install by manual or install after uninstall");
            flags = 0;
        } else if (i != 1) {
            if (i == 3) {
                flags = preinstalledFlag | 0;
            } else if (i == 4) {
                flags = 2 | preinstalledFlag | 16;
            } else if (i == 5) {
                flags = 4096;
            } else {
                flags = 2 | preinstalledFlag;
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !PreDownloadTaskConfig.getInstance().isAppVerifyEnabled()) {
            return flags;
        }
        return flags | 256;
    }

    public static int getPackageFlags(int i) {
        Module module = ComponentRepository.getRepository().lookup("PackageManager");
        boolean isSupportSecureInstall = module != null
                && (module.create(IPackageInstaller.class).getInstallPermissionState(ApplicationWrapper.getInstance().getContext()) & 2) != 0;
        int secureFlag = isSupportSecureInstall ? 1 : 0;
        int flags = 0;
        // Mode 0 gives 2 or 3 and mode 2 gives 0 or 1, depending on the secure bit. Mode 1 is
        // always 2 and any other mode is 0, though the module is looked up for every mode.
        if (i == 0) {
            flags = 2 | secureFlag;
        } else if (2 == i) {
            flags = 0 | secureFlag;
        } else if (1 == i) {
            flags = 2;
        }
        return flags;
    }
}
