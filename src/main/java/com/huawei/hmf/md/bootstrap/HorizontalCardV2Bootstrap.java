/*
 * Installs the HorizontalCardV2 module into a ModuleRegistry. It binds an init implementation and
 * a refresh implementation, each under a fully qualified name string.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.HorizontalCardV2ModuleProvider;
import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;

public final class HorizontalCardV2Bootstrap
{
    public static final String moduleName()
    {
        return "HorizontalCardV2";
    }

    public static final void register( ModuleRegistry registry )
    {
        ModuleConfig.Builder builder = ModuleConfig.builder();
        builder.bind( com.huawei.appgallery.horizontalcardv2.impl.HorizontalCardV2InitImpl.class, "com.huawei.appgallery.horizontalcardv2.api.IHorizontalCardV2Init" );
        builder.bind( com.huawei.appgallery.horizontalcardv2.impl.HorizontalCardV2RefreshImpl.class, "com.huawei.appgallery.horizontalcardv2.api.IHorizontalCardV2Refresh" );
        ModuleConfig config = builder.build();
        HorizontalCardV2ModuleProvider provider = new HorizontalCardV2ModuleProvider();
        // Passes 5, while most bootstraps in this package pass 1. The config must already hold
        // both bindings at this point.
        new ModuleInstaller( provider, 5 ).install( registry, moduleName(), config );
    }
}
