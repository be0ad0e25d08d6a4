package com.tortetia.litegames;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * An {@link ImageViewTarget} that displays {@link Drawable}s in an
 * {@link ImageView}.
 */
public class DrawableImageViewTarget extends ImageViewTarget<Drawable> {
    /**
     * Shows the loaded drawable directly in the wrapped ImageView.
     */
    public DrawableImageViewTarget(ImageView view) {
        super(view);
    }

    /**
     * @deprecated Use {@link #DrawableImageViewTarget(ImageView)} instead.
     */
    @Deprecated
    public DrawableImageViewTarget(ImageView view, boolean waitForLayout) {
        super(view, waitForLayout);
    }

    @Override
    protected void setResource(@Nullable Drawable resource) {
        // A null resource clears the image, which is how placeholders or cleared loads leave the
        // view empty.
        view.setImageDrawable(resource);
    }
}
