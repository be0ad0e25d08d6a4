package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.appgallery.accountkit.AccountKitDefine;
import com.tortetia.litegames.AccountManagerImpl2;
import com.tortetia.litegames.AccountManagerImpl;

/**
 * Module entry interface.
 */
public final class AccountModuleBootstrap {
    /**
     * Get Module name of the module.
     * @return module name.
     */
    public static final String name() {
        // Register hands this string to bootstrap as the module name.
        return "Account";
    }

    /**
     * Register the implements of api into the repository of global.
     */
    public static final void register(Repository repository) {
        // Both classes are added under the same interface string, in this order. The string is
        // unchecked, so both copies must be kept identical.
        ApiSet apiSet = ApiSet.builder()
            .add(AccountManagerImpl.class, "com.huawei.appgallery.accountkit.api.IAccountManager")
            .add(AccountManagerImpl2.class, "com.huawei.appgallery.accountkit.api.IAccountManager")
            .build();
        // then register it
        AccountKitDefine accountModuleProvider = new AccountKitDefine();
        // The wrapper gets 5 here.
        new ModuleProviderWrapper(accountModuleProvider, 5).bootstrap(repository, name(), apiSet);
    }
}
