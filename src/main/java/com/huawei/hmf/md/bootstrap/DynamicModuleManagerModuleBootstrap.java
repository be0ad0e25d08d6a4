/*
 * Registers the DynamicModuleManager module. register pairs DynamicModuleImpl with
 * IDynamicModuleApi, builds the ApiSet, and bootstraps it through a DynamicModuleManagerDefine
 * wrapped with argument 1. name() returns the module string.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.dynamicmodule.manager.DynamicModuleManagerDefine;
import com.huawei.hmf.dynamicmodule.manager.impl.DynamicModuleImpl;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;

public final class DynamicModuleManagerModuleBootstrap {

    private static final String MODULE_NAME = "DynamicModuleManager";


    public static final void register(Repository repository) {

        ApiSet.Builder apiSetBuilder= ApiSet.builder();
        apiSetBuilder.add(DynamicModuleImpl.class,"com.huawei.hmf.dynamicmodule.manager.api.IDynamicModuleApi");

        ApiSet apiSet =apiSetBuilder.build();
        // Both the provider and the implementation come from the dynamicmodule.manager packages,
        // not from com.tortetia.litegames.
        new ModuleProviderWrapper(new DynamicModuleManagerDefine(),1).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
