/*
 * Bootstraps the buoy window module into a Repository through a ModuleProviderWrapper. Two
 * launcher classes are added to an ApiSet, each keyed by a name string, and BuoyWindowModule is
 * used as the provider.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appmarket.component.buoywindow.BuoyWindowModule;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.tortetia.litegames.SegmentLauncherImpl;

public final class BuoyWindowBootstrap
{
    public static final String moduleName()
    {
        // This is the only module name in this package written all in lowercase. Any lookup by
        // name must use it exactly as written.
        return "buoywindow";
    }

    public static final void register( Repository registry )
    {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add( com.huawei.appmarket.component.buoywindow.window.BuoyWindowLauncherImpl.class, "com.huawei.appmarket.component.buoywindow.api.IBuoyWindowLauncher" );
        builder.add( SegmentLauncherImpl.class, "com.huawei.appmarket.component.buoywindow.api.ISegmentLauncher" );
        ApiSet config = builder.build();
        BuoyWindowModule provider = new BuoyWindowModule();
        new ModuleProviderWrapper( provider, 1 ).bootstrap( registry, moduleName(), config );
    }
}
