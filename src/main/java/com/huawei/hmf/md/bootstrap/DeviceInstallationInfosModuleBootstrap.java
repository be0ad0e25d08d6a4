/*
 * Registers the DeviceInstallationInfos module. register pairs DeviceInstallationInfoProvider and
 * AppStatusManagerImpl with the IAppDataManager and IAppStatusManager names, builds the ApiSet,
 * and bootstraps it through an EmptyModuleProvider wrapped with argument 5.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.AppStatusManagerImpl;
import com.tortetia.litegames.DeviceInstallationInfoProvider;
import com.tortetia.litegames.EmptyModuleProvider;

public final class DeviceInstallationInfosModuleBootstrap {

    private static final String MODULE_NAME = "DeviceInstallationInfos";

    public static final void register(Repository repository) {

        ApiSet.Builder apiSetBuilder= ApiSet.builder();
        // DeviceInstallationInfoProvider is the class given for IAppDataManager; the class name
        // and the API name do not match.
        apiSetBuilder.add(DeviceInstallationInfoProvider.class,"com.huawei.appgallery.installation.deviceinstallationinfos.api.IAppDataManager");
        apiSetBuilder.add(AppStatusManagerImpl.class,"com.huawei.appgallery.installation.deviceinstallationinfos.api.IAppStatusManager");
        ApiSet apiSet =apiSetBuilder.build();
        // This uses EmptyModuleProvider, as several other bootstraps here do, but with argument 5
        // rather than 1.
        new ModuleProviderWrapper(new EmptyModuleProvider(),5).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
