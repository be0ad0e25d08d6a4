/*
 * Glide listener for drawable loads that only logs failures, with the model as the URL when it is
 * a String.
 */
package com.tortetia.litegames;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class DrawableLoadListener implements RequestListener<Drawable> {

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
            DataSource dataSource, boolean isFirstResource) {
        // Returning false leaves Glide to deliver the resource to the target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
            boolean isFirstResource) {
        // Any model that is not a String, such as a Uri, is logged with an empty URL.
        String url = model instanceof String ? (String) model : "";
        Logger4.error("GlideLoadListener", "Failed to load image, url: " + url + ".", e);
        return false;
    }
}
