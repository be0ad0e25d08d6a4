/*
 * Registers the "Media" module. register() fills one ApiSet with two interface bindings,
 * CropImageApiImpl for IAlbumProvider and MediaServiceImpl for IVideoFrameProvider, and with eight
 * activity classes added without an API name. It then bootstraps the set under name() through a
 * ModuleProviderWrapper around a ModuleInitializer2, wrapped with 1.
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
import com.huawei.appgallery.common.media.crop.util.CropImageApiImpl;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.MediaServiceImpl;
import com.tortetia.litegames.ModuleInitializer2;

public final class MediaModuleBootstrap {
  public static final String name() {
    return "Media";
  }
  
  public static final void register(Repository repository) {
    ApiSet.Builder builder = ApiSet.builder();
    builder.add(CropImageApiImpl.class, "com.huawei.appgallery.common.media.api.IAlbumProvider");
    builder.add(MediaServiceImpl.class, "com.huawei.appgallery.common.media.api.IVideoFrameProvider");
    // The activities use the single-argument add, so each one is added by its class alone and not
    // under a separate name string.
    builder.add(CoverSelectActivity.class);
    builder.add(MediaSelectActivity.class);
    builder.add(VideoPlayActivity.class);
    builder.add(CropImageActivity.class);
    builder.add(ImagePreviewActivity.class);
    builder.add(VideoSelectActivity.class);
    builder.add(StoragePermissionCheckActivity.class);
    builder.add(ImageBrowserActivity.class);
    // build() runs once, after all ten add calls; a class added after this line would not be in
    // the set passed to bootstrap.
    ApiSet apiSet = builder.build();
    ModuleInitializer2 moduleInitializer2 = new ModuleInitializer2();
    (new ModuleProviderWrapper(moduleInitializer2, 1)).bootstrap(repository, name(), apiSet);
  }
}
