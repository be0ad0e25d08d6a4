/*
 * Installs the BiReport module into a ModuleRegistry. It binds a report implementation and a
 * report config implementation, each under its own fully qualified name string, before building
 * the config.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.BiReportConfigImpl;
import com.tortetia.litegames.BiReportImpl;
import com.tortetia.litegames.BiReportModuleProvider;
import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;

public final class BiReportBootstrap
{
    public static final String moduleName()
    {
        return "BiReport";
    }

    public static final void register( ModuleRegistry registry )
    {
        ModuleConfig.Builder builder = ModuleConfig.builder();
        builder.bind( BiReportImpl.class, "com.huawei.appgallery.bireport.api.IBiReport" );
        builder.bind( BiReportConfigImpl.class, "com.huawei.appgallery.bireport.api.IBiReportConfig" );
        ModuleConfig config = builder.build();
        BiReportModuleProvider provider = new BiReportModuleProvider();
        // Passes 5, while most bootstraps in this package pass 1.
        new ModuleInstaller( provider, 5 ).install( registry, moduleName(), config );
    }
}
