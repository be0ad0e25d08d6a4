package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.AccountLoginModule;
import com.tortetia.litegames.AnonymizationConfigImpl;

/**
 * Module entry interface.
 */
public final class AnonymizationConfigModuleBootstrap {
    /**
     * Get Module name of the module.
     * @return module name.
     */
    public static final String name() {
        // Register hands this string to bootstrap as the module name.
        return "AnonymizationConfig";
    }

    /**
     * Register the implements of api into the repository of global.
     */
    public static final void register(Repository repository) {
        // This set has a single entry. Its interface lives under the gamebox package rather than
        // appgallery, and the literal must match that exactly.
        ApiSet apiSet = ApiSet.builder()
            .add(AnonymizationConfigImpl.class, "com.huawei.gamebox.anonymizationconfig.api.AnonymizationConfigService")
            .build();
        // then register it
        AccountLoginModule accountLoginModule = new AccountLoginModule();
        // The wrapper gets 1 here.
        new ModuleProviderWrapper(accountLoginModule, 1).bootstrap(repository, name(), apiSet);
    }
}
