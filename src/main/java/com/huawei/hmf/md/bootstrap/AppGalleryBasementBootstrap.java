package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.AppGalleryBasementModuleProvider;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;

/**
 * Registers AppGalleryBasement with nothing bound or added.
 */
public final class AppGalleryBasementBootstrap
{
    public static final String moduleName()
    {
        return "AppGalleryBasement";
    }

    public static final void register( Repository registry )
    {
        // The builder is built straight away, so the module is installed with an empty config.
        ApiSet config = ApiSet.builder().build();
        AppGalleryBasementModuleProvider provider = new AppGalleryBasementModuleProvider();
        new ModuleProviderWrapper( provider, 1 ).bootstrap( registry, moduleName(), config );
    }
}
