/*
 * Registers the GlobalConfig component. It binds GlobalConfigImpl to the IGlobalConfig interface
 * name, then installs the built spec into the given repository under "GlobalConfig" through a new
 * GlobalConfigModule with the number 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.GlobalConfigImpl;
import com.tortetia.litegames.GlobalConfigModule;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;

public final class GlobalConfigBootstrap {
    public static final String getComponentName() {
        return "GlobalConfig";
    }

    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        builder.bind(GlobalConfigImpl.class, "com.huawei.appgallery.globalconfig.api.IGlobalConfig");
        ModuleSpec spec = builder.build();
        new ModuleInstaller(new GlobalConfigModule(), 1).install(repository, getComponentName(), spec);
    }
}
