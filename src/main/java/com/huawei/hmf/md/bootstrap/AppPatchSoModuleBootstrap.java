package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.appgallery.apppatchso.AppPatchSoDefine;

/**
 * Module entry interface.
 */
public final class AppPatchSoModuleBootstrap {
    /**
     * Get Module name of the module.
     * @return module name.
     */
    public static final String name() {
        // Register hands this string to bootstrap as the module name.
        return "AppPatchSo";
    }

    /**
     * Register the implements of api into the repository of global.
     */
    public static final void register(Repository repository) {
        // The set is empty, so bootstrap registers the name and provider with no API entries.
        ApiSet apiSet = ApiSet.builder()
            .build();
        // then register it
        AppPatchSoDefine appPatchSoModuleProvider = new AppPatchSoDefine();
        // The wrapper gets 1 here.
        new ModuleProviderWrapper(appPatchSoModuleProvider, 1).bootstrap(repository, name(), apiSet);
    }
}
