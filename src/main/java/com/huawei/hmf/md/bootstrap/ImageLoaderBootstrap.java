package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.GlideConfigImpl;
import com.tortetia.litegames.ImageLoaderImpl;
import com.tortetia.litegames.ImageLoaderModuleProvider;
import com.tortetia.litegames.LocalApkIconImpl;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;

/**
 * Registers the three ImageLoader services under their interface names.
 */
public final class ImageLoaderBootstrap
{
    public static final String moduleName()
    {
        return "ImageLoader";
    }

    public static final void register( Repository registry )
    {
        ApiSet.Builder builder = ApiSet.builder();
        // Each key is the interface's fully qualified name as a string literal, so moving an
        // interface means editing these literals too.
        builder.add( GlideConfigImpl.class, "com.huawei.appgallery.imageloader.api.IGlideConfig" );
        builder.add( LocalApkIconImpl.class, "com.huawei.appgallery.imageloader.api.ILocalApkIcon" );
        builder.add( ImageLoaderImpl.class, "com.huawei.appgallery.imageloader.api.IImageLoader" );
        ApiSet config = builder.build();
        ImageLoaderModuleProvider provider = new ImageLoaderModuleProvider();
        new ModuleProviderWrapper( provider, 1 ).bootstrap( registry, moduleName(), config );
    }
}
