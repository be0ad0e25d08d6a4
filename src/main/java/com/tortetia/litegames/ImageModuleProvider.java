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
        com.huawei.flexiblelayout.ServiceRegistry serviceRegistry = com.huawei.flexiblelayout.ServiceRegistry.getInstance(getContext());
        ListenerHolder holder = serviceRegistry.getService(ListenerHolder.class);
        holder.setListener(new GlideImageLoader(getContext()));
        return super.register();
    }
}
