/*
 * Registers the AnonymizationConfig component. It binds AnonymizationConfigImpl to the gamebox
 * IAnonymizationConfig interface name, then installs the built spec into the given repository with
 * a new AnonymizationConfigModule and the number 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.AnonymizationConfigImpl;
import com.tortetia.litegames.AnonymizationConfigModule;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;

public final class AnonymizationConfigBootstrap {
    public static final String getComponentName() {
        return "AnonymizationConfig";
    }

    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        builder.bind(AnonymizationConfigImpl.class, "com.huawei.gamebox.anonymizationconfig.api.IAnonymizationConfig");
        ModuleSpec spec = builder.build();
        new ModuleInstaller(new AnonymizationConfigModule(), 1).install(repository, getComponentName(), spec);
    }
}
