/*
 * Glide listener that logs and reports image load failures and does nothing on success. Both
 * methods return false, so Glide still applies its default handling to the target, such as the
 * error drawable or the loaded resource.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

public class ImageRequestListener implements RequestListener {
    @Override
    public boolean onLoadFailed(@Nullable GlideException glideException, Object o, Target target,
                                boolean isFirstResource) {
        AGImageLoaderType.INSTANCE.w("ImageRequest", "ImageRequest onException: "
                + ImageLoadErrorReporter.getCauseDescription(glideException) + " , model : " + o);
        // The exception may be null, as the annotation allows, and is passed on as is.
        ImageLoadErrorReporter.reportLoadError(glideException, o);
        return false;
    }

    @Override
    public boolean onResourceReady(Object o, Object o2, Target target, DataSource
            dataSource, boolean isFirstResource) {
        return false;
    }
}
