package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.account.base.impl.AccountBaseImpl;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.LiteGamesModuleProvider2;

/**
 * Module entry interface.
 */
public final class AccountBaseModuleBootstrap {
    /**
     * Get Module name of the module.
     * @return module name.
     */
    public static final String name() {
        // Register hands this string to bootstrap as the module name.
        return "AccountBase";
    }

    /**
     * Register the implements of api into the repository of global.
     */
    public static final void register(Repository repository) {
        // This set has a single entry. Its interface name is a string literal, so renaming the
        // interface does not update it.
        ApiSet apiSet = ApiSet.builder()
            .add(AccountBaseImpl.class, "com.huawei.appgallery.account.base.api.IAccountBaseManager")
            .build();
        // then register it
        LiteGamesModuleProvider2 liteGamesModuleProvider2 = new LiteGamesModuleProvider2();
        // The wrapper gets 5, as in the web view and account modules.
        new ModuleProviderWrapper(liteGamesModuleProvider2, 5).bootstrap(repository, name(), apiSet);
    }
}
