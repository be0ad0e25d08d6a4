/*
 * Module registry named DeviceInstallationInfos that adds two entries, both with null third
 * arguments.
 */
package com.huawei.hmf.md.tbis;

import com.huawei.appgallery.installation.deviceinstallationinfos.api.IAppStatusManager;
import com.huawei.appgallery.installation.deviceinstallationinfos.api.InstalledPackageProvider;
import com.huawei.hmf.orb.tbis.TBModuleRegistry;

public final class DeviceInstallationInfosRegistry extends TBModuleRegistry {
    @Override
    public final void registry() {
        // Key and class names need not match: the key IAppDataManager is bound here to
        // InstalledPackageProvider, while the next key matches its class name.
        add("IAppDataManager", InstalledPackageProvider.class, null);
        add("IAppStatusManager", IAppStatusManager.class, null);
    }

    @Override
    public final String getName() {
        return moduleName();
    }

    public static final String moduleName() {
        return "DeviceInstallationInfos";
    }
}
