package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.ImageModuleProvider;

/**
 * Registers "glideimgloadermodule" with no APIs; its provider hands the Glide image loader to the
 * flexible layout when the module loads.
 */
public final class glideimgloadermoduleModuleBootstrap {
    public static final String name() {
        return "glideimgloadermodule";
    }

    public static final void register(Repository repository) {
        ApiSet apiSet = ApiSet.builder().build();
        new ModuleProviderWrapper(new ImageModuleProvider(), 1).bootstrap(repository, name(), apiSet);
    }
}
