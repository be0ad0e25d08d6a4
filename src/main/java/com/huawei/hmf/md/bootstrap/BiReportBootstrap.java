package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.BiReportConfigImpl;
import com.tortetia.litegames.BiReportImpl;
import com.tortetia.litegames.BiReportModuleProvider;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;

/**
 * Registers the BiReport service and its config service.
 */
public final class BiReportBootstrap
{
    public static final String moduleName()
    {
        return "BiReport";
    }

    public static final void register( Repository registry )
    {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add( BiReportImpl.class, "com.huawei.appgallery.bireport.api.IBiReport" );
        builder.add( BiReportConfigImpl.class, "com.huawei.appgallery.bireport.api.IBiReportConfig" );
        ApiSet config = builder.build();
        BiReportModuleProvider provider = new BiReportModuleProvider();
        // Passes 5 as the installer's second argument, where most bootstraps here pass 1.
        new ModuleProviderWrapper( provider, 5 ).bootstrap( registry, moduleName(), config );
    }
}
