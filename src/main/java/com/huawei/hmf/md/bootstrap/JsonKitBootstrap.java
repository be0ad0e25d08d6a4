package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.JsonKitModuleProvider;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;

/**
 * Registers JsonKit with nothing bound or added.
 */
public final class JsonKitBootstrap
{
    public static final String moduleName()
    {
        return "JsonKit";
    }

    public static final void register( Repository registry )
    {
        // The builder is built straight away, so the module is installed with an empty config.
        ApiSet config = ApiSet.builder().build();
        JsonKitModuleProvider provider = new JsonKitModuleProvider();
        new ModuleProviderWrapper( provider, 1 ).bootstrap( registry, moduleName(), config );
    }
}
