/*
 * Registers the DistReport module with an empty ApiSet, bootstrapped through an AppModuleProvider
 * wrapped with argument 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.AppModuleProvider;

public final class DistReportModuleBootstrap {

    private static final String MODULE_NAME = "DistReport";


    public static final void register(Repository repository) {

        ApiSet.Builder apiSetBuilder= ApiSet.builder();
        // build() follows builder() with no entries added, so the set is empty.
        ApiSet apiSet =apiSetBuilder.build();
        new ModuleProviderWrapper(new AppModuleProvider(),1).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
