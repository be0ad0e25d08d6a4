package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.HorizontalCardV2ModuleProvider;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;

/**
 * Registers the HorizontalCardV2 module with two service bindings.
 */
public final class HorizontalCardV2Bootstrap
{
    public static final String moduleName()
    {
        return "HorizontalCardV2";
    }

    public static final void register( Repository registry )
    {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add( com.huawei.appgallery.horizontalcardv2.impl.HorizontalCardV2InitImpl.class, "com.huawei.appgallery.horizontalcardv2.api.IHorizontalCardV2Init" );
        builder.add( com.huawei.appgallery.horizontalcardv2.impl.HorizontalCardV2RefreshImpl.class, "com.huawei.appgallery.horizontalcardv2.api.IHorizontalCardV2Refresh" );
        ApiSet config = builder.build();
        HorizontalCardV2ModuleProvider provider = new HorizontalCardV2ModuleProvider();
        // Passes 5 as the installer's second argument, where most bootstraps here pass 1.
        new ModuleProviderWrapper( provider, 5 ).bootstrap( registry, moduleName(), config );
    }
}
