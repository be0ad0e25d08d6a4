package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.AgdsLinkManagerImpl;
import com.tortetia.litegames.LiteGameSdkModuleProvider;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;

/**
 * Registers the LiteGameSDK module with one binding.
 */
public final class LiteGameSdkBootstrap
{
    public static final String moduleName()
    {
        // The name is "LiteGameSDK" with capitals, which differs from the class name LiteGameSdk.
        return "LiteGameSDK";
    }

    public static final void register( Repository registry )
    {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add( AgdsLinkManagerImpl.class, "com.huawei.litegame.sdk.agds.api.IAgdsLinkManager" );
        ApiSet config = builder.build();
        LiteGameSdkModuleProvider provider = new LiteGameSdkModuleProvider();
        new ModuleProviderWrapper( provider, 1 ).bootstrap( registry, moduleName(), config );
    }
}
