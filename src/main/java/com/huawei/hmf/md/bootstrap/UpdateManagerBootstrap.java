package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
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

    public static final void register( Repository registry )
    {
        ApiSet.Builder builder = ApiSet.builder();
        // Keys are string literals with no compile-time link to the interfaces. Copy each one
        // character for character when editing.
        builder.add( UpdateDataMonitorImpl.class, "com.huawei.appgallery.updatemanager.api.IUpdateDataMoitor" );
        builder.add( UpdateBIImpl.class, "com.huawei.appgallery.updatemanager.api.IUpdateBI" );
        builder.add( UpdateInitDataImpl.class, "com.huawei.appgallery.updatemanager.api.IUpdateInitData" );
        builder.add( UpdateCheckImpl.class, "com.huawei.appgallery.updatemanager.api.IUpdateCheck" );
        builder.add( UpdateViewImpl.class, "com.huawei.appgallery.updatemanager.api.IUpdateView" );
        builder.add( UpdateDataManagerImpl.class, "com.huawei.appgallery.updatemanager.api.IUpdateDataManager" );
        builder.add( UpdateControllerImpl.class, "com.huawei.appgallery.updatemanager.api.IUpdateController" );
        ApiSet config = builder.build();
        UpdateManagerModuleProvider provider = new UpdateManagerModuleProvider();
        // Installs under "UpdateManager", which is the name that moduleName() returns.
        new ModuleProviderWrapper( provider, 1 ).bootstrap( registry, moduleName(), config );
    }
}
