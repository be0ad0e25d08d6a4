/*
 * Registers the Account component. It binds two implementation classes to one interface name, then
 * installs the built spec into the repository under "Account" through an AccountModule created
 * with the number 5.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.AccountManagerImpl;
import com.tortetia.litegames.AccountModule;
import com.tortetia.litegames.AlternateAccountManagerImpl;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;

public final class AccountBootstrap {
    public static final String getComponentName() {
        return "Account";
    }

    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        builder.bind(AccountManagerImpl.class, "com.huawei.appgallery.accountkit.api.IAccountManager");
        // Binds a second class to the same interface name as the line above, so the spec carries
        // two implementations for that one name.
        builder.bind(AlternateAccountManagerImpl.class, "com.huawei.appgallery.accountkit.api.IAccountManager");
        ModuleSpec spec = builder.build();
        new ModuleInstaller(new AccountModule(), 5).install(repository, getComponentName(), spec);
    }
}
