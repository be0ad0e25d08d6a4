/*
 * Installs the ImageLoader module into a ModuleRegistry. Three classes are bound, each under its
 * own fully qualified name string: a config class, a local APK icon class and the loader itself.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.GlideConfigImpl;
import com.tortetia.litegames.ImageLoaderImpl;
import com.tortetia.litegames.ImageLoaderModuleProvider;
import com.tortetia.litegames.LocalApkIconImpl;
import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;

public final class ImageLoaderBootstrap
{
    public static final String moduleName()
    {
        return "ImageLoader";
    }

    public static final void register( ModuleRegistry registry )
    {
        ModuleConfig.Builder builder = ModuleConfig.builder();
        builder.bind( GlideConfigImpl.class, "com.huawei.appgallery.imageloader.api.IGlideConfig" );
        builder.bind( LocalApkIconImpl.class, "com.huawei.appgallery.imageloader.api.ILocalApkIcon" );
        builder.bind( ImageLoaderImpl.class, "com.huawei.appgallery.imageloader.api.IImageLoader" );
        ModuleConfig config = builder.build();
        ImageLoaderModuleProvider provider = new ImageLoaderModuleProvider();
        // Everything bound above reaches the installer only through this single built config,
        // together with a new ImageLoaderModuleProvider.
        new ModuleInstaller( provider, 1 ).install( registry, moduleName(), config );
    }
}
