package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.LogUploadImpl;
import com.tortetia.litegames.LogUploadModuleProvider;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;

/**
 * Registers the LogUpload module with one binding.
 */
public final class LogUploadBootstrap
{
    public static final String moduleName()
    {
        return "LogUpload";
    }

    public static final void register( Repository registry )
    {
        ApiSet.Builder builder = ApiSet.builder();
        // The key is the interface name as a string, so it is not checked by the compiler.
        builder.add( LogUploadImpl.class, "com.huawei.appgallery.logupload.api.ILogUpload" );
        ApiSet config = builder.build();
        LogUploadModuleProvider provider = new LogUploadModuleProvider();
        new ModuleProviderWrapper( provider, 1 ).bootstrap( registry, moduleName(), config );
    }
}
