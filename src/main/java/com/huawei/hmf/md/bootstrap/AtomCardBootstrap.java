/*
 * Bootstraps the AtomCard module into a Repository through a ModuleProviderWrapper with an empty
 * ApiSet. It uses the ApiSet family of types rather than ModuleConfig and ModuleInstaller, and it
 * passes 5 rather than 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.AtomCardModuleProvider;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;

public final class AtomCardBootstrap
{
    public static final String moduleName()
    {
        return "AtomCard";
    }

    public static final void register( Repository registry )
    {
        ApiSet config = ApiSet.builder().build();
        AtomCardModuleProvider provider = new AtomCardModuleProvider();
        new ModuleProviderWrapper( provider, 5 ).bootstrap( registry, moduleName(), config );
    }
}
