package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.AppPatchSoModuleProvider;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;

/**
 * Registers AppPatchSo with nothing bound or added.
 */
public final class AppPatchSoBootstrap
{
    public static final String moduleName()
    {
        return "AppPatchSo";
    }

    public static final void register( Repository registry )
    {
        // The builder is built straight away, so the module is installed with an empty config.
        ApiSet config = ApiSet.builder().build();
        AppPatchSoModuleProvider provider = new AppPatchSoModuleProvider();
        new ModuleProviderWrapper( provider, 1 ).bootstrap( registry, moduleName(), config );
    }
}
