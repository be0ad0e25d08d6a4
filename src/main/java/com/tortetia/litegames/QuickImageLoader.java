/*
 * Bridges quick-card image requests to a ViewBinder2 taken from the ServiceRegistry's
 * ListenerHolder, wrapping ImageOptions in ImageOptionsConfig and binding the result onto the
 * target view.
 */
package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.quickcard.views.image.extension.IImageLoader;
import com.huawei.quickcard.views.image.extension.ImageOptions;

public class QuickImageLoader implements IImageLoader {
    private ViewBinder2 imageLoader;

    @Override
    public void asyncLoad(@NonNull Context context, @NonNull String url, @NonNull ImageOptions options) {
        // The binder is cached after the first non-null lookup; until one is registered, every
        // call retries the lookup and returns after a warning.
        if (imageLoader == null) {
            imageLoader = ServiceRegistry.getInstance(context).getService(ListenerHolder.class).getListener();
        }

        if (imageLoader == null) {
            Logger4.warn("QuickImageLoader", "Not registered ImageLoader.");
            return;
        }
        ImageOptionsConfig imageConfig = new ImageOptionsConfig(options);
        imageLoader.onBindImage(options.getTargetView(), imageConfig);
    }
}
