/*
 * Installs the LogUpload module into a ModuleRegistry. It binds LogUploadImpl under a single fully
 * qualified name string.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.LogUploadImpl;
import com.tortetia.litegames.LogUploadModuleProvider;
import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;

public final class LogUploadBootstrap
{
    public static final String moduleName()
    {
        return "LogUpload";
    }

    public static final void register( ModuleRegistry registry )
    {
        ModuleConfig.Builder builder = ModuleConfig.builder();
        builder.bind( LogUploadImpl.class, "com.huawei.appgallery.logupload.api.ILogUpload" );
        ModuleConfig config = builder.build();
        LogUploadModuleProvider provider = new LogUploadModuleProvider();
        // The config passed here holds only that one binding.
        new ModuleInstaller( provider, 1 ).install( registry, moduleName(), config );
    }
}
