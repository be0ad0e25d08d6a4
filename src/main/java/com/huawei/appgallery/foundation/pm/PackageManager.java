package com.huawei.appgallery.foundation.pm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.InstallPermissionUtil;

/**
 * What this app may do with packages on the device: install silently, hand installs to the HSF
 * service, and tell system apps from others.
 */
public class PackageManager {
    /**
     * Pre-install type of a system app or of an update to one.
     */
    public static final int PRE_INSTALL_SYSTEM = 2;

    /**
     * Pre-install type of any other package.
     */
    public static final int PRE_INSTALL_NONE = 0;

    /**
     * The HSF service packages, as the ads kit's CommonConstants names them.
     */
    private static final String[] HSF_PACKAGES = {"com.huawei.android.hsf", "com.huawei.hsf"};

    private PackageManager() {
    }

    /**
     * True when this app holds INSTALL_PACKAGES.
     */
    public static boolean canSilentInstall() {
        return InstallPermissionUtil.canInstallPackages(ApplicationWrapper.getInstance().getContext());
    }

    /**
     * True when one of the HSF service packages is installed.
     */
    public static boolean canUseHsf() {
        android.content.pm.PackageManager pm = ApplicationWrapper.getInstance().getContext().getPackageManager();
        for (String hsfPackage : HSF_PACKAGES) {
            try {
                pm.getPackageInfo(hsfPackage, 0);
                return true;
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                // try the next name
            }
        }
        return false;
    }

    /**
     * True when this app itself is installed as a system app.
     */
    public static boolean isSystemApp() {
        Context context = ApplicationWrapper.getInstance().getContext();
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * PRE_INSTALL_SYSTEM for a system app or an updated system app, PRE_INSTALL_NONE otherwise.
     */
    public static int getPreInstallType(PackageInfo info) {
        if (info.applicationInfo == null) {
            return PRE_INSTALL_NONE;
        }
        int systemFlags = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        return (info.applicationInfo.flags & systemFlags) != 0 ? PRE_INSTALL_SYSTEM : PRE_INSTALL_NONE;
    }
}
