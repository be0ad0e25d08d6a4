package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.account.base.impl.AccountBaseManagerImpl;
import com.tortetia.litegames.AccountBaseModule;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;

public final class AccountBaseBootstrap {
    public static final String getComponentName() {
        return "AccountBase";
    }

    /**
     * Binds AccountBaseManagerImpl as IAccountBaseManager and installs it as "AccountBase", a name
     * distinct from the "Account" component registered by AccountBootstrap.
     */
    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add(AccountBaseManagerImpl.class, "com.huawei.appgallery.account.base.api.IAccountBaseManager");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new AccountBaseModule(), 5).bootstrap(repository, getComponentName(), spec);
    }
}
