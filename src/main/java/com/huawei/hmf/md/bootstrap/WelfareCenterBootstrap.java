package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;
import com.tortetia.litegames.WelfareCenterModuleProvider;

/**
 * Registers WelfareCenter with nothing bound or added.
 */
public final class WelfareCenterBootstrap
{
    public static final String moduleName()
    {
        return "WelfareCenter";
    }

    public static final void register( ModuleRegistry registry )
    {
        // The builder is built straight away, so the module is installed with an empty config.
        ModuleConfig config = ModuleConfig.builder().build();
        WelfareCenterModuleProvider provider = new WelfareCenterModuleProvider();
        new ModuleInstaller( provider, 1 ).install( registry, moduleName(), config );
    }
}
