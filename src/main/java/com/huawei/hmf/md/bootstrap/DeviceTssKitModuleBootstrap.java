/*
 * Registers the DeviceTssKit module. register pairs DeviceTssImpl with IDeviceTss, builds the
 * ApiSet, and bootstraps it through an UpdateRecordModuleProvider wrapped with argument 5.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.base.devicetsskit.impl.DeviceTssImpl;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.UpdateRecordModuleProvider;

public final class DeviceTssKitModuleBootstrap {

    private static final String MODULE_NAME = "DeviceTssKit";

    public static final void register(Repository repository) {

        ApiSet.Builder apiSetBuilder= ApiSet.builder();
        // DeviceTssImpl is imported from the devicetsskit impl package, and its API name sits in
        // the matching api package.
        apiSetBuilder.add(DeviceTssImpl.class,"com.huawei.appgallery.base.devicetsskit.api.IDeviceTss");
        ApiSet apiSet =apiSetBuilder.build();
        new ModuleProviderWrapper(new UpdateRecordModuleProvider(),5).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
