/*
 * Installs the JsonKit module into a ModuleRegistry with an empty ModuleConfig. Only a new
 * JsonKitModuleProvider and the name from moduleName are supplied.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.JsonKitModuleProvider;
import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;

public final class JsonKitBootstrap
{
    public static final String moduleName()
    {
        return "JsonKit";
    }

    public static final void register( ModuleRegistry registry )
    {
        ModuleConfig config = ModuleConfig.builder().build();
        JsonKitModuleProvider provider = new JsonKitModuleProvider();
        new ModuleInstaller( provider, 1 ).install( registry, moduleName(), config );
    }
}
