/*
 * Registers the DetailService module. register pairs GameDetailFragment with a name string, builds
 * the ApiSet, and bootstraps it through a DetailModuleProvider wrapped with argument 1. name()
 * returns the module string.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.detail.detailservice.view.GameDetailFragment;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.DetailModuleProvider;

public final class DetailServiceModuleBootstrap {

    private static final String MODULE_NAME = "DetailService";


    public static final void register(Repository repository) {


        ApiSet.Builder apiSetBuilder= ApiSet.builder();
        // The key is GameDetailFragment's own full class name, so if the class moves, this string
        // must be changed to match.
        apiSetBuilder.add(GameDetailFragment.class,"com.huawei.appgallery.detail.detailservice.view.GameDetailFragment");

        ApiSet apiSet =apiSetBuilder.build();
        new ModuleProviderWrapper(new DetailModuleProvider(),1).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
