/*
 * Installs the Media module into a ModuleRegistry. It binds a video frame provider and an album
 * provider under media api name strings, and adds eight activity classes without names. The built
 * config goes with a new MediaModuleProvider to a ModuleInstaller.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.common.media.activity.CoverSelectActivity;
import com.huawei.appgallery.common.media.activity.CropImageActivity;
import com.huawei.appgallery.common.media.activity.ImageBrowserActivity;
import com.huawei.appgallery.common.media.activity.ImagePreviewActivity;
import com.huawei.appgallery.common.media.activity.MediaSelectActivity;
import com.huawei.appgallery.common.media.activity.StoragePermissionCheckActivity;
import com.huawei.appgallery.common.media.activity.VideoPlayActivity;
import com.huawei.appgallery.common.media.activity.VideoSelectActivity;
import com.tortetia.litegames.MediaModuleProvider;
import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;
import com.tortetia.litegames.VideoFrameProviderImpl;

public final class MediaBootstrap
{
    public static final String moduleName()
    {
        return "Media";
    }

    public static final void register( ModuleRegistry registry )
    {
        ModuleConfig.Builder builder = ModuleConfig.builder();
        builder.bind( VideoFrameProviderImpl.class, "com.huawei.appgallery.common.media.api.IVideoFrameProvider" );
        // The album provider comes from the crop util package, yet it is keyed under the media api
        // name like the entry above.
        builder.bind( com.huawei.appgallery.common.media.crop.util.AlbumProviderImpl.class, "com.huawei.appgallery.common.media.api.IAlbumProvider" );
        // The eight activity classes that follow are added without name strings. Adding or
        // removing one here changes only which classes are handed over in the config.
        builder.add( ImageBrowserActivity.class );
        builder.add( VideoPlayActivity.class );
        builder.add( VideoSelectActivity.class );
        builder.add( CropImageActivity.class );
        builder.add( CoverSelectActivity.class );
        builder.add( StoragePermissionCheckActivity.class );
        builder.add( MediaSelectActivity.class );
        builder.add( ImagePreviewActivity.class );
        ModuleConfig config = builder.build();
        MediaModuleProvider provider = new MediaModuleProvider();
        // Passes 1, like most bootstraps in this package.
        new ModuleInstaller( provider, 1 ).install( registry, moduleName(), config );
    }
}
