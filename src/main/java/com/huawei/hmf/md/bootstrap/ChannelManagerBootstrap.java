/*
 * Installs the ChannelManager module into a ModuleRegistry. It binds a single class,
 * PkgChannelImpl, under a fully qualified name string.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.ChannelManagerModuleProvider;
import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;
import com.tortetia.litegames.PkgChannelImpl;

public final class ChannelManagerBootstrap
{
    public static final String moduleName()
    {
        return "ChannelManager";
    }

    public static final void register( ModuleRegistry registry )
    {
        ModuleConfig.Builder builder = ModuleConfig.builder();
        builder.bind( PkgChannelImpl.class, "com.huawei.appgallery.channelmanager.api.IPkgChannel" );
        ModuleConfig config = builder.build();
        ChannelManagerModuleProvider provider = new ChannelManagerModuleProvider();
        // The config holds only the one binding above when it reaches the installer.
        new ModuleInstaller( provider, 1 ).install( registry, moduleName(), config );
    }
}
