/*
 * Registers the DeviceStateKit module with an empty ApiSet, bootstrapped through a
 * NoOpModuleProvider wrapped with argument 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.NoOpModuleProvider;

public final class DeviceStateKitModuleBootstrap {

    private static final String MODULE_NAME = "DeviceStateKit";

    public static final void register(Repository repository) {

        ApiSet.Builder apiSetBuilder= ApiSet.builder();
        // No add calls are made, so bootstrap receives a set with no pairs.
        ApiSet apiSet =apiSetBuilder.build();
        new ModuleProviderWrapper(new NoOpModuleProvider(),1).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
