package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.AtomCardModuleProvider;
import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;

/**
 * Registers AtomCard with nothing bound or added.
 */
public final class AtomCardBootstrap
{
    public static final String moduleName()
    {
        return "AtomCard";
    }

    public static final void register( ModuleRegistry registry )
    {
        // The config is empty; only the provider and the name are installed.
        ModuleConfig config = ModuleConfig.builder().build();
        AtomCardModuleProvider provider = new AtomCardModuleProvider();
        // Passes 5 as the installer's second argument, like ThirdRomAdapter.
        new ModuleInstaller( provider, 5 ).install( registry, moduleName(), config );
    }
}
