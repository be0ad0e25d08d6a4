/*
 * Installs the CaptchaKit module into a ModuleRegistry with an empty ModuleConfig. It passes 5 to
 * the installer where most bootstraps here pass 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.CaptchaKitModuleProvider;
import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;

public final class CaptchaKitBootstrap
{
    public static final String moduleName()
    {
        return "CaptchaKit";
    }

    public static final void register( ModuleRegistry registry )
    {
        ModuleConfig config = ModuleConfig.builder().build();
        CaptchaKitModuleProvider provider = new CaptchaKitModuleProvider();
        new ModuleInstaller( provider, 5 ).install( registry, moduleName(), config );
    }
}
