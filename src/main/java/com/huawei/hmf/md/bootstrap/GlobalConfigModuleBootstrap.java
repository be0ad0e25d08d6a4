/*
 * Registers the GlobalConfig module. register pairs GlobalConfigImpl with IGlobalConfig, builds
 * the ApiSet, and bootstraps it through an EmptyModuleProvider wrapped with argument 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.GlobalConfigImpl;
import com.tortetia.litegames.EmptyModuleProvider;

public final class GlobalConfigModuleBootstrap {

    private static final String MODULE_NAME = "GlobalConfig";


    public static final void register(Repository repository) {

        ApiSet.Builder apiSetBuilder= ApiSet.builder();
        // GlobalConfigImpl is the only class bound, so IGlobalConfig is the module's single API
        // name.
        apiSetBuilder.add(GlobalConfigImpl.class,"com.huawei.appgallery.globalconfig.api.IGlobalConfig");
        ApiSet apiSet =apiSetBuilder.build();
        new ModuleProviderWrapper(new EmptyModuleProvider(),1).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
