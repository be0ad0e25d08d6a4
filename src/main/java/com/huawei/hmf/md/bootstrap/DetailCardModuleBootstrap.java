package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.DetailCardModule;

public final class DetailCardModuleBootstrap {

    private static final String MODULE_NAME = "DetailCard";


    public static final void register(Repository repository) {


        // Empty API set: "DetailCard" is registered through DetailCardModule with nothing
        // to look up by API name.
        ApiSet.Builder apiSetBuilder= ApiSet.builder();

        ApiSet apiSet =apiSetBuilder.build();
        new ModuleProviderWrapper(new DetailCardModule(),1).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
