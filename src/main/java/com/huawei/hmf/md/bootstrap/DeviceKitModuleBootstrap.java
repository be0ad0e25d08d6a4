/*
 * Registers the DeviceKit module. register pairs four device-info classes with the IDevice,
 * IDeliveryRegion, IHarmonyDeviceInfo and IArkAppDeviceInfo names, builds the ApiSet, and
 * bootstraps it on the repository through an EmptyModuleProvider wrapped with argument 1. name()
 * returns the module string.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.ArkDevicesInfoImpl;
import com.tortetia.litegames.DeviceInfoImpl;
import com.tortetia.litegames.DeviceKitApiImpl;
import com.tortetia.litegames.EmptyModuleProvider;
import com.tortetia.litegames.HarmonyDeviceInfo;

public final class DeviceKitModuleBootstrap {

    private static final String MODULE_NAME = "DeviceKit";


    public static final void register(Repository repository) {


        ApiSet.Builder apiSetBuilder= ApiSet.builder();
        apiSetBuilder.add(DeviceInfoImpl.class,"com.huawei.appgallery.devicekit.api.IDevice");
        // DeviceKitApiImpl is the class paired with IDeliveryRegion; the pairing is by string
        // only.
        apiSetBuilder.add(DeviceKitApiImpl.class,"com.huawei.appgallery.devicekit.api.IDeliveryRegion");
        apiSetBuilder.add(HarmonyDeviceInfo.class,"com.huawei.appgallery.devicekit.api.IHarmonyDeviceInfo");
        apiSetBuilder.add(ArkDevicesInfoImpl.class,"com.huawei.appgallery.devicekit.api.IArkAppDeviceInfo");

        ApiSet apiSet =apiSetBuilder.build();
        // Argument 1 is used here, while DeviceInstallationInfos wraps the same provider type with
        // 5.
        new ModuleProviderWrapper(new EmptyModuleProvider(),1).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
