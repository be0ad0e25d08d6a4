/*
 * Registers the AccountBase component. A ModuleSpec binds AccountBaseManagerImpl to an interface
 * named by a string, and a new AccountBaseModule with the number 5 installs that spec into the
 * given repository under the name from getComponentName.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.account.base.impl.AccountBaseManagerImpl;
import com.tortetia.litegames.AccountBaseModule;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;

public final class AccountBaseBootstrap {
    public static final String getComponentName() {
        return "AccountBase";
    }

    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        builder.bind(AccountBaseManagerImpl.class, "com.huawei.appgallery.account.base.api.IAccountBaseManager");
        ModuleSpec spec = builder.build();
        new ModuleInstaller(new AccountBaseModule(), 5).install(repository, getComponentName(), spec);
    }
}
