/*
 * Installs the AppPatchSo module into a ModuleRegistry with an empty ModuleConfig. A new
 * AppPatchSoModuleProvider and the name from moduleName are all it contributes.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.AppPatchSoModuleProvider;
import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;

public final class AppPatchSoBootstrap
{
    public static final String moduleName()
    {
        return "AppPatchSo";
    }

    public static final void register( ModuleRegistry registry )
    {
        ModuleConfig config = ModuleConfig.builder().build();
        AppPatchSoModuleProvider provider = new AppPatchSoModuleProvider();
        new ModuleInstaller( provider, 1 ).install( registry, moduleName(), config );
    }
}
