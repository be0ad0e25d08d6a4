package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;
import com.tortetia.litegames.ThirdRomAdapterModuleProvider;

/**
 * Registers ThirdRomAdapter with nothing bound or added.
 */
public final class ThirdRomAdapterBootstrap
{
    public static final String moduleName()
    {
        return "ThirdRomAdapter";
    }

    public static final void register( ModuleRegistry registry )
    {
        // The config is empty; only the provider and the name are installed.
        ModuleConfig config = ModuleConfig.builder().build();
        ThirdRomAdapterModuleProvider provider = new ThirdRomAdapterModuleProvider();
        // Passes 5 as the installer's second argument, where most bootstraps here pass 1.
        new ModuleInstaller( provider, 5 ).install( registry, moduleName(), config );
    }
}
