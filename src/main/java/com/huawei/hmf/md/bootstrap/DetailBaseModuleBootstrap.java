/*
 * Registers the DetailBase module with an empty ApiSet, bootstrapped through a
 * DetailModuleProvider2 wrapped with argument 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.DetailModuleProvider2;

public final class DetailBaseModuleBootstrap {

    private static final String MODULE_NAME = "DetailBase";


    public static final void register(Repository repository) {


        // Nothing is added between builder() and build(), so the set holds no entries.
        ApiSet.Builder apiSetBuilder= ApiSet.builder();

        ApiSet apiSet =apiSetBuilder.build();
        new ModuleProviderWrapper(new DetailModuleProvider2(),1).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
