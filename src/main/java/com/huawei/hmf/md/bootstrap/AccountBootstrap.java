package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.AccountManagerImpl;
import com.tortetia.litegames.AccountModule;
import com.tortetia.litegames.AlternateAccountManagerImpl;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;

public final class AccountBootstrap {
    public static final String getComponentName() {
        return "Account";
    }

    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        // AccountManagerImpl and AlternateAccountManagerImpl are both bound to IAccountManager;
        // this file does not decide which one a lookup returns.
        builder.add(AccountManagerImpl.class, "com.huawei.appgallery.accountkit.api.IAccountManager");
        // Uses the identical interface string as the line above.
        builder.add(AlternateAccountManagerImpl.class, "com.huawei.appgallery.accountkit.api.IAccountManager");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new AccountModule(), 5).bootstrap(repository, getComponentName(), spec);
    }
}
