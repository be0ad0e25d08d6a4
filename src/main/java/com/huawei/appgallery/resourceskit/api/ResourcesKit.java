package com.huawei.appgallery.resourceskit.api;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Entry point of the resources kit: resources seen through the configuration of a context.
 */
public final class ResourcesKit {

    private ResourcesKit() {
    }

    /**
     * A Resources over the same assets as base, resolved with the context's current configuration
     * (its locale and display settings), so strings such as the app name follow the language the
     * context shows. Without a context, base is returned as it is.
     */
    public static Resources newResourcesOverlay(Context context, Resources base) {
        if (context == null || base == null) {
            return base;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        return new Resources(base.getAssets(), base.getDisplayMetrics(), configuration);
    }
}
