package com.tortetia.litegames;

import com.huawei.flexiblelayout.imageloader.glide.GlideImageLoader;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

/**
 * 图片加载框架模块Provide
 */
public class ImageModuleProvider extends ModuleProvider {
    @Override
    protected ApiSet register() {
        com.huawei.flexiblelayout.f serviceRegistry = com.huawei.flexiblelayout.f.d(getContext());
        ListenerHolder holder = serviceRegistry.e(ListenerHolder.class);
        holder.setListener(new GlideImageLoader(getContext()));
        return super.register();
    }
}
