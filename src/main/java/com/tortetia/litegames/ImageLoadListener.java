/*
 * Lets a caller hear how a Glide image load ended while keeping ImageLoadErrorReporter's handling.
 * Each Glide result goes first to the optional callback, then to the superclass, and the
 * superclass's return value is what Glide receives.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener extends ImageLoadErrorReporter {

    /**
     * Null when built with the no-argument constructor; both handlers check for that.
     */
    private ImageLoadCallback callback;

    /**
     * Without a callback only the superclass's error reporting runs.
     */
    public ImageLoadListener() {
    }

    public ImageLoadListener(ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
                                boolean isFirstResource)
    {
        if (callback != null) {
            callback.onLoadFailed();
        }
        // Returning the superclass result leaves it to decide whether Glide treats the failure as
        // handled.
        return super.onLoadFailed(e, model, target, isFirstResource);
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target,
                                   com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource)
    {
        if (callback != null) {
            // The callback sees the loaded resource before the superclass does.
            callback.onLoadSuccess(resource);
        }
        return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
    }

}
