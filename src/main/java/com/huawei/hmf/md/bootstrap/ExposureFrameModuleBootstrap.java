/*
 * Registers the ExposureFrame module. register pairs ExposureManager2 with IExposureManager,
 * builds the ApiSet, and bootstraps it through an EmptyModuleProvider wrapped with argument 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.EmptyModuleProvider;

public final class ExposureFrameModuleBootstrap {

    private static final String MODULE_NAME = "ExposureFrame";


    public static final void register(Repository repository) {

        ApiSet.Builder apiSetBuilder= ApiSet.builder();
        // ExposureManager2 is the class bound here; to use another implementation, change this
        // literal and leave the string as it is.
        apiSetBuilder.add(ExposureManager2.class,"com.huawei.appgallery.exposureframe.exposureframe.api.IExposureManager");
        ApiSet apiSet =apiSetBuilder.build();
        new ModuleProviderWrapper(new EmptyModuleProvider(),1).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
