/*
 * Bootstraps the ThirdRomAdapter module into a Repository with an empty ApiSet and an
 * EmptyModuleProvider. It is the only bootstrap here that has neither bindings nor its own
 * provider class.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.tortetia.litegames.EmptyModuleProvider;

public final class ThirdRomAdapterBootstrap
{
    public static final String moduleName()
    {
        return "ThirdRomAdapter";
    }

    public static final void register( Repository registry )
    {
        ApiSet config = ApiSet.builder().build();
        EmptyModuleProvider provider = new EmptyModuleProvider();
        new ModuleProviderWrapper( provider, 5 ).bootstrap( registry, moduleName(), config );
    }
}
