package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.BuoyWindowModuleProvider;
import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;
import com.tortetia.litegames.SegmentLauncherImpl;

/**
 * Registers the buoy window module with two launcher bindings.
 */
public final class BuoyWindowBootstrap
{
    public static final String moduleName()
    {
        // The name is all lower case, unlike the class name, so use this exact string.
        return "buoywindow";
    }

    public static final void register( ModuleRegistry registry )
    {
        ModuleConfig.Builder builder = ModuleConfig.builder();
        // Each launcher is bound under its own interface name from the api package.
        builder.bind( com.huawei.appmarket.component.buoywindow.window.BuoyWindowLauncherImpl.class, "com.huawei.appmarket.component.buoywindow.api.IBuoyWindowLauncher" );
        builder.bind( SegmentLauncherImpl.class, "com.huawei.appmarket.component.buoywindow.api.ISegmentLauncher" );
        ModuleConfig config = builder.build();
        BuoyWindowModuleProvider provider = new BuoyWindowModuleProvider();
        new ModuleInstaller( provider, 1 ).install( registry, moduleName(), config );
    }
}
