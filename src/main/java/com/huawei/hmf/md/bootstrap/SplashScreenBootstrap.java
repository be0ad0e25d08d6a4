package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.splashscreen.ui.SplashScreenFragment;
import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;
import com.tortetia.litegames.SplashScreenImpl;
import com.tortetia.litegames.SplashScreenModuleProvider;

/**
 * Registers the SplashScreen service and its fragment.
 */
public final class SplashScreenBootstrap
{
    public static final String moduleName()
    {
        return "SplashScreen";
    }

    public static final void register( ModuleRegistry registry )
    {
        ModuleConfig.Builder builder = ModuleConfig.builder();
        builder.bind( SplashScreenImpl.class, "com.huawei.appgallery.splashscreen.api.ISplashScreen" );
        // The fragment is bound under its own fully qualified class name, not an interface.
        builder.bind( SplashScreenFragment.class, "com.huawei.appgallery.splashscreen.ui.SplashScreenFragment" );
        ModuleConfig config = builder.build();
        SplashScreenModuleProvider provider = new SplashScreenModuleProvider();
        new ModuleInstaller( provider, 1 ).install( registry, moduleName(), config );
    }
}
