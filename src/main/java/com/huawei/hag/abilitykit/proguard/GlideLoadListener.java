/*
 * Default Glide request listener that loadImageByUrl uses when the caller supplies none; it only
 * logs failures and never consumes an event.
 */
package com.huawei.hag.abilitykit.proguard;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * GlideLoadListener 监听
 */
public class GlideLoadListener implements RequestListener {
    @Override
    public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target target,
                                boolean isFirstResource) {
        AbilityKitLog.error("GlideUtil", "onLoadFailed url is " + model);
        AbilityKitLog.debug("GlideUtil", glideException != null ? "onLoadFailed GlideException is "
            + glideException.getMessage() : "onLoadFailed GlideException is null");
        // Returning false lets Glide go on with its usual failure handling, such as showing the
        // error placeholder.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource,
                                   boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        // Returning false lets Glide deliver the resource to the target as usual.
        return false;
    }
}
