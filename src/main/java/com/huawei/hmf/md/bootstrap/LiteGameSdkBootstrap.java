/*
 * Installs the lite game SDK module into a ModuleRegistry. It binds AgdsLinkManagerImpl under a
 * single fully qualified name string.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.AgdsLinkManagerImpl;
import com.tortetia.litegames.LiteGameSdkModuleProvider;
import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;

public final class LiteGameSdkBootstrap
{
    public static final String moduleName()
    {
        // The returned name spells SDK in capitals, unlike the class name. Lookups by name must
        // match this casing.
        return "LiteGameSDK";
    }

    public static final void register( ModuleRegistry registry )
    {
        ModuleConfig.Builder builder = ModuleConfig.builder();
        builder.bind( AgdsLinkManagerImpl.class, "com.huawei.litegame.sdk.agds.api.IAgdsLinkManager" );
        ModuleConfig config = builder.build();
        LiteGameSdkModuleProvider provider = new LiteGameSdkModuleProvider();
        new ModuleInstaller( provider, 1 ).install( registry, moduleName(), config );
    }
}
