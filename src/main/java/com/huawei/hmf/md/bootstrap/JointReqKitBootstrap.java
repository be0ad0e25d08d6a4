/*
 * Installs the JointReqKit module into a ModuleRegistry. It binds JointReqKitModuleImpl under a
 * single name string.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.JointReqKitModuleImpl;
import com.tortetia.litegames.JointReqKitModuleProvider;
import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;

public final class JointReqKitBootstrap
{
    public static final String moduleName()
    {
        return "JointReqKit";
    }

    public static final void register( ModuleRegistry registry )
    {
        ModuleConfig.Builder builder = ModuleConfig.builder();
        builder.bind( JointReqKitModuleImpl.class, "com.huawei.appgallery.jointreqkit.api.JointReqKitModule" );
        ModuleConfig config = builder.build();
        JointReqKitModuleProvider provider = new JointReqKitModuleProvider();
        new ModuleInstaller( provider, 1 ).install( registry, moduleName(), config );
    }
}
