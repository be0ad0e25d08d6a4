package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;
import com.tortetia.litegames.UpdateBIImpl;
import com.tortetia.litegames.UpdateCheckImpl;
import com.tortetia.litegames.UpdateControllerImpl;
import com.tortetia.litegames.UpdateDataManagerImpl;
import com.tortetia.litegames.UpdateDataMonitorImpl;
import com.tortetia.litegames.UpdateInitDataImpl;
import com.tortetia.litegames.UpdateManagerModuleProvider;
import com.tortetia.litegames.UpdateViewImpl;

/**
 * Registers the seven UpdateManager services, each under its interface name.
 */
public final class UpdateManagerBootstrap
{
    public static final String moduleName()
    {
        return "UpdateManager";
    }

    public static final void register( ModuleRegistry registry )
    {
        ModuleConfig.Builder builder = ModuleConfig.builder();
        // Keys are string literals with no compile-time link to the interfaces. Copy each one
        // character for character when editing.
        builder.bind( UpdateDataMonitorImpl.class, "com.huawei.appgallery.updatemanager.api.IUpdateDataMoitor" );
        builder.bind( UpdateBIImpl.class, "com.huawei.appgallery.updatemanager.api.IUpdateBI" );
        builder.bind( UpdateInitDataImpl.class, "com.huawei.appgallery.updatemanager.api.IUpdateInitData" );
        builder.bind( UpdateCheckImpl.class, "com.huawei.appgallery.updatemanager.api.IUpdateCheck" );
        builder.bind( UpdateViewImpl.class, "com.huawei.appgallery.updatemanager.api.IUpdateView" );
        builder.bind( UpdateDataManagerImpl.class, "com.huawei.appgallery.updatemanager.api.IUpdateDataManager" );
        builder.bind( UpdateControllerImpl.class, "com.huawei.appgallery.updatemanager.api.IUpdateController" );
        ModuleConfig config = builder.build();
        UpdateManagerModuleProvider provider = new UpdateManagerModuleProvider();
        // Installs under "UpdateManager", which is the name that moduleName() returns.
        new ModuleInstaller( provider, 1 ).install( registry, moduleName(), config );
    }
}
