package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.packagemanager.api.IPackageInstaller;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

/** Bridge to the HMF "PackageManager" module. */
public class PackageManagerBridge implements ApkUpgradeService
{
    /** HMF package manager installer query interface */
    private IPackageInstaller installQuery;

    /** HMF package manager interface */
    private PackageManagerApi upgradeQuery;

    /**
     * Without the PackageManager module, both APIs stay null. Most methods then return false
     * or 0, or do nothing.
     */
    public PackageManagerBridge() {
        Module packageManagerModule = ComponentRepository.getRepository().lookup("PackageManager");
        if (packageManagerModule != null) {
            installQuery = packageManagerModule.create(IPackageInstaller.class);
            upgradeQuery = packageManagerModule.create(PackageManagerApi.class);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see IPackageInstaller#getInstallPermissionState(android.content.Context)
     */
    @Override
    public boolean isUpgradeAllowed(Context context) {
        // Allowed only when bit 0x2 of the install flags is set. Flags 3 give true, and flags 1
        // give false.
        return installQuery != null
                && (installQuery.getInstallPermissionState(context) & 2) != 0;
    }

    /**
     * {@inheritDoc}
     *
     * @see IPackageInstaller#isForceUpgrade(android.content.Context)
     */
    @Override
    public boolean isForceUpgrade(Context context) {
        // False when the PackageManager module was not found.
        return installQuery != null && installQuery.isForceUpgrade(context);
    }

    @Override
    public void setUpgradeInfo(ApkUpgradeInfo info) {
        if (upgradeQuery != null) {
            int result;
            // info must be non-null. UNINSTALLED sets ready source 0 and UNINSTALLED_PREDL sets 1.
            // Other statuses leave info unchanged.
            com.huawei.appgallery.packagemanager.api.bean.TaskStatus appStatus = upgradeQuery.getTaskInfo(info.getPackage_());
            if (appStatus == com.huawei.appgallery.packagemanager.api.bean.TaskStatus.UNINSTALLED) {
                result = 0;
            } else if (appStatus == com.huawei.appgallery.packagemanager.api.bean.TaskStatus.UNINSTALLED_PREDL) {
                result = 1;
            } else {
                return;
            }
            info.setApkReadySouce(result);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see PackageManagerApi#getTaskCount()
     */
    @Override
    public long getUpgradeInterval() {
        // 0 when the PackageManager module was not found.
        if (upgradeQuery != null) {
            return upgradeQuery.getTaskCount();
        } else {
            return 0;
        }
    }
}
