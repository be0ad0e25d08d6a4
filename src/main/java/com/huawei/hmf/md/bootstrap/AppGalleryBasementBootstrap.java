/*
 * Installs the AppGalleryBasement module into a ModuleRegistry with an empty ModuleConfig. No
 * classes are bound by name, so only a new AppGalleryBasementModuleProvider and the name from
 * moduleName are supplied.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.AppGalleryBasementModuleProvider;
import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;

public final class AppGalleryBasementBootstrap
{
    public static final String moduleName()
    {
        return "AppGalleryBasement";
    }

    public static final void register( ModuleRegistry registry )
    {
        ModuleConfig config = ModuleConfig.builder().build();
        AppGalleryBasementModuleProvider provider = new AppGalleryBasementModuleProvider();
        new ModuleInstaller( provider, 1 ).install( registry, moduleName(), config );
    }
}
