package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;
import com.tortetia.litegames.WlacImpl;
import com.tortetia.litegames.WlacKitModuleProvider;

/**
 * Registers the WlacKit module with one binding.
 */
public final class WlacKitBootstrap
{
    public static final String moduleName()
    {
        return "WlacKit";
    }

    public static final void register( ModuleRegistry registry )
    {
        ModuleConfig.Builder builder = ModuleConfig.builder();
        // The key repeats "wlackit" in its package path, so copy it exactly as written.
        builder.bind( WlacImpl.class, "com.huawei.appgallery.wlackit.wlackit.api.IWlac" );
        ModuleConfig config = builder.build();
        WlacKitModuleProvider provider = new WlacKitModuleProvider();
        new ModuleInstaller( provider, 1 ).install( registry, moduleName(), config );
    }
}
