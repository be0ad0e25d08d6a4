/*
 * Creates a Glide-backed image loader for the provider's context and registers that single
 * instance twice through ServiceRegistry: as the ListenerHolder's listener and as the
 * StateHolder's state. The base register result is then returned unchanged.
 */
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
        GlideImageLoader imageLoader = new GlideImageLoader(getContext());
        // The same imageLoader object is handed to both holders, so they share one loader
        // instance.
        holder.setListener(imageLoader);
        serviceRegistry.getService(StateHolder.class).setState(imageLoader);
        return super.register();
    }
}
