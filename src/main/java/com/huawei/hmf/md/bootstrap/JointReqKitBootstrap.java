package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.JointReqKitModuleImpl;
import com.tortetia.litegames.JointReqKitModuleProvider;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;

/**
 * Registers the JointReqKit module with one binding.
 */
public final class JointReqKitBootstrap
{
    public static final String moduleName()
    {
        return "JointReqKit";
    }

    public static final void register( Repository registry )
    {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add( JointReqKitModuleImpl.class, "com.huawei.appgallery.jointreqkit.api.JointReqKitModule" );
        ApiSet config = builder.build();
        JointReqKitModuleProvider provider = new JointReqKitModuleProvider();
        new ModuleProviderWrapper( provider, 1 ).bootstrap( registry, moduleName(), config );
    }
}
