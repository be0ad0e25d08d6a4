package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.HmfModuleProvider;

/**
 * Module entry interface.
 */
public final class AppGalleryBasementModuleBootstrap {
    /**
     * Get Module name of the module.
     * @return module name.
     */
    public static final String name() {
        // Register hands this string to bootstrap as the module name.
        return "AppGalleryBasement";
    }

    /**
     * Register the implements of api into the repository of global.
     */
    public static final void register(Repository repository) {
        // The builder receives no entries. The module is still bootstrapped with its name and
        // provider, but it contributes no API entries.
        ApiSet apiSet = ApiSet.builder()
            .build();
        // then register it
        HmfModuleProvider hmfModuleProvider = new HmfModuleProvider();
        // The wrapper gets 1 here.
        new ModuleProviderWrapper(hmfModuleProvider, 1).bootstrap(repository, name(), apiSet);
    }
}
