/*
 * Bootstraps the WlacKit module into a Repository through a ModuleProviderWrapper with an
 * EmptyModuleProvider. It adds WlacImpl to the ApiSet under a single name string.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.tortetia.litegames.WlacImpl;
import com.tortetia.litegames.EmptyModuleProvider;

public final class WlacKitBootstrap
{
    public static final String moduleName()
    {
        return "WlacKit";
    }

    public static final void register( Repository registry )
    {
        ApiSet.Builder builder = ApiSet.builder();
        // The key repeats the wlackit package segment twice, and it is matched exactly as written.
        builder.add( WlacImpl.class, "com.huawei.appgallery.wlackit.wlackit.api.IWlac" );
        ApiSet config = builder.build();
        EmptyModuleProvider provider = new EmptyModuleProvider();
        new ModuleProviderWrapper( provider, 1 ).bootstrap( registry, moduleName(), config );
    }
}
