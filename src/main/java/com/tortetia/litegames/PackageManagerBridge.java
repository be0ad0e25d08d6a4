package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

/** Bridge to the HMF "PackageManager" module. */
public class PackageManagerBridge implements ApkUpgradeService
{
    /** HMF package manager installer query interface */
    private PackageInstallerApi installQuery;

    /** HMF package manager interface */
    private PackageManagerApi upgradeQuery;

    /** HMF package manager app status query interface */
    private PackageStatusApi statusQuery;

    /**
     * Without the PackageManager module, all three APIs stay null. Most methods then return false
     * or 0, or do nothing.
     */
    public PackageManagerBridge() {
        Module packageManagerModule = ComponentRepository.getRepository().lookup("PackageManager");
        if (packageManagerModule != null) {
            installQuery = packageManagerModule.create(PackageInstallerApi.class);
            statusQuery = packageManagerModule.create(PackageStatusApi.class);
            upgradeQuery = packageManagerModule.create(PackageManagerApi.class);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see PackageInstallerApi#getInstallFlags(android.content.Context)
     */
    @Override
    public boolean isUpgradeAllowed(Context context) {
        // Allowed only when bit 0x2 of the install flags is set. Flags 3 give true, and flags 1
        // give false.
        return installQuery != null
                && (installQuery.getInstallFlags(context) & 2) != 0;
    }

    /**
     * {@inheritDoc}
     *
     * @see PackageInstallerApi#isForceUpgrade(android.content.Context)
     */
    @Override
    public boolean isForceUpgrade(Context context) {
        // Requires the PackageManager module. installQuery is called here without a null check.
        return installQuery.isForceUpgrade(context);
    }

    @Override
    public void setUpgradeInfo(ApkUpgradeInfo info) {
        if (statusQuery != null) {
            int result;
            // info must be non-null. UNINSTALLED sets ready source 0 and UNINSTALLED_PREDL sets 1.
            // Other statuses leave info unchanged.
            com.huawei.appgallery.packagemanager.api.bean.TaskStatus appStatus = statusQuery.getAppStatus(info.getPackage_());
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
     * @see PackageStatusApi#getUpgradeInterval()
     */
    @Override
    public long getUpgradeInterval() {
        // 0 when the PackageManager module was not found.
        if (statusQuery != null) {
            return statusQuery.getUpgradeInterval();
        } else {
            return 0;
        }
    }
}
