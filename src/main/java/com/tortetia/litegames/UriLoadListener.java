/*
 * Glide bitmap listener bound to one URI that adds that URI to the owning UriBitmapLoader's
 * failedUris when a load fails; success does nothing.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class UriLoadListener implements RequestListener<Bitmap> {
    final Uri uri;
    final UriBitmapLoader outer;

    UriLoadListener(UriBitmapLoader request2, Uri uri) {
        this.outer = request2;
        this.uri = uri;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
            DataSource dataSource, boolean isFirstResource) {
        // Both callbacks return false so Glide still updates the target or runs its own error
        // handling.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
            boolean isFirstResource) {
        // Records the URI given at construction, not the model Glide passes in.
        outer.failedUris.add(uri);
        return false;
    }
}
