/*
 * Registers the JointReqKit module. register pairs DefaultApiService with a jointreqkit API name,
 * builds the ApiSet, and bootstraps it through a GamesModuleProvider wrapped with argument 1.
 * name() returns the module string.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.DefaultApiService;
import com.tortetia.litegames.GamesModuleProvider;

public final class JointReqKitModuleBootstrap {

    private static final String MODULE_NAME = "JointReqKit";

    public static final void register(Repository repository) {

        ApiSet.Builder apiSetBuilder = ApiSet.builder();
        apiSetBuilder.add(DefaultApiService.class, "com.huawei.appgallery.jointreqkit.api.JointReqKitModule");
        ApiSet apiSet = apiSetBuilder.build();
        new ModuleProviderWrapper(new GamesModuleProvider(), 1).bootstrap(repository, MODULE_NAME, apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
