/*
 * Registers the ImageLoader module. register pairs three classes with the IGlideConfig,
 * IImageLoader and ILocalApkIcon names, builds the ApiSet, and bootstraps it through an
 * EmptyModuleProvider wrapped with argument 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.ApiProviderImpl;
import com.tortetia.litegames.ImageCacheService;
import com.tortetia.litegames.EmptyModuleProvider;
import com.tortetia.litegames.SingletonApiImpl;

public final class ImageLoaderModuleBootstrap {

    private static final String MODULE_NAME = "ImageLoader";


    public static final void register(Repository repository) {

        ApiSet.Builder apiSetBuilder= ApiSet.builder();
        // SingletonApiImpl is the class for IGlideConfig; the class name and API name are
        // unrelated, so the string alone defines the pairing.
        apiSetBuilder.add(SingletonApiImpl.class,"com.huawei.appgallery.imageloader.api.IGlideConfig");
        apiSetBuilder.add(ImageCacheService.class,"com.huawei.appgallery.imageloader.api.IImageLoader");
        // ApiProviderImpl is the class paired with ILocalApkIcon.
        apiSetBuilder.add(ApiProviderImpl.class,"com.huawei.appgallery.imageloader.api.ILocalApkIcon");

        ApiSet apiSet =apiSetBuilder.build();
        new ModuleProviderWrapper(new EmptyModuleProvider(),1).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
