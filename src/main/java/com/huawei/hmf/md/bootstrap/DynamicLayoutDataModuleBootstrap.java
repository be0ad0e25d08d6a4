/*
 * Registers the DynamicLayoutData module with an empty ApiSet, bootstrapped through a
 * LiteGamesModuleProvider5 wrapped with argument 5.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.LiteGamesModuleProvider5;

public final class DynamicLayoutDataModuleBootstrap {

    private static final String MODULE_NAME = "DynamicLayoutData";


    public static final void register(Repository repository) {

        ApiSet.Builder apiSetBuilder= ApiSet.builder();
        // No add calls are made, so bootstrap gets a set holding no class-to-name pairs.
        ApiSet apiSet =apiSetBuilder.build();
        new ModuleProviderWrapper(new LiteGamesModuleProvider5(),5).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
