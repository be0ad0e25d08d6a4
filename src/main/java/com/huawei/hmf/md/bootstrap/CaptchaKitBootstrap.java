package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.CaptchaKitModuleProvider;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;

/**
 * Registers CaptchaKit with nothing bound or added.
 */
public final class CaptchaKitBootstrap
{
    public static final String moduleName()
    {
        return "CaptchaKit";
    }

    public static final void register( Repository registry )
    {
        // The config is empty; only the provider and the name are installed.
        ApiSet config = ApiSet.builder().build();
        CaptchaKitModuleProvider provider = new CaptchaKitModuleProvider();
        // Passes 5 as the installer's second argument, where most bootstraps here pass 1.
        new ModuleProviderWrapper( provider, 5 ).bootstrap( registry, moduleName(), config );
    }
}
