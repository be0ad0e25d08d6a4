package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.ChannelManagerModuleProvider;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.tortetia.litegames.PkgChannelImpl;

/**
 * Registers the ChannelManager module with one binding.
 */
public final class ChannelManagerBootstrap
{
    public static final String moduleName()
    {
        return "ChannelManager";
    }

    public static final void register( Repository registry )
    {
        ApiSet.Builder builder = ApiSet.builder();
        // The key is the interface name as a string, so moving IPkgChannel means editing this
        // literal.
        builder.add( PkgChannelImpl.class, "com.huawei.appgallery.channelmanager.api.IPkgChannel" );
        ApiSet config = builder.build();
        ChannelManagerModuleProvider provider = new ChannelManagerModuleProvider();
        new ModuleProviderWrapper( provider, 1 ).bootstrap( registry, moduleName(), config );
    }
}
