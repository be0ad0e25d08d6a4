/*
 * Bootstraps the SplashScreen module into a Repository through a ModuleProviderWrapper with an
 * EmptyModuleProvider. The ApiSet pairs SplashScreenImpl with a SplashCallback name string and the
 * splash fragment with its own name.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.splashscreen.ui.SplashScreenFragment;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.tortetia.litegames.SplashScreenImpl;
import com.tortetia.litegames.EmptyModuleProvider;

public final class SplashScreenBootstrap
{
    public static final String moduleName()
    {
        return "SplashScreen";
    }

    public static final void register( Repository registry )
    {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add( SplashScreenImpl.class, "com.huawei.appgallery.splashscreen.api.SplashCallback" );
        // The fragment is keyed by its own fully qualified class name. Moving or renaming it needs
        // this string changed by hand.
        builder.add( SplashScreenFragment.class, "com.huawei.appgallery.splashscreen.ui.SplashScreenFragment" );
        ApiSet config = builder.build();
        EmptyModuleProvider provider = new EmptyModuleProvider();
        new ModuleProviderWrapper( provider, 1 ).bootstrap( registry, moduleName(), config );
    }
}
