package com.huawei.appgallery.packagemanager.api;

import android.content.Context;

import com.huawei.appgallery.packagemanager.api.bean.InstallRequest;
import com.huawei.appgallery.packagemanager.api.bean.PackageTaskRequest;

/**
 * Installs and uninstalls packages, and tells what the device allows.
 */
public interface IPackageInstaller {
    /**
     * @return how this app may uninstall packages on this device
     */
    int getUninstallCapability(Context context);

    void uninstall(Context context, PackageTaskRequest request);

    /**
     * @return whether this app may install packages (the install-permission state)
     */
    int getInstallPermissionState(Context context);

    /**
     * Whether an upgrade can be installed without asking the user (the install permission is held).
     */
    boolean isForceUpgrade(Context context);

    /**
     * @return whether packages can be installed from a shared folder
     */
    boolean canInstallWithShareDir(Context context);

    /**
     * Installs a package and records the task so it is resumed after a restart.
     */
    void installRecorded(Context context, InstallRequest request);

    void install(Context context, InstallRequest request);

    /**
     * Installs, for the current user, a package that is already on the device.
     */
    void submitRequest(Context context, PackageTaskRequest request);
}
