/*
 * Glide request listener that logs and reports each failed image load and leaves successful loads
 * untouched.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

public class ImageLoadListener2 implements RequestListener {

    @Override
    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target target,
            boolean isFirstResource) {
        AppLogger2.logWarning("ImageRequest", "ImageRequest onException: " + ImageUtils2.getGlideExceptionMessage(exception) + " , model : " + model);
        ImageLoadErrorReporter.reportLoadError(exception, model);
        // Returning false lets Glide go on with its own failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // False likewise lets Glide deliver the resource to the target as usual.
        return false;
    }
}
