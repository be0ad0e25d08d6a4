package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * Factory for creating {@link ViewTarget ViewTargets} for
 * specific subtypes of {@link ImageView}.
 *
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ImageViewTargetFactory {

    /**
     * Returns a {@link ViewTarget} for the given view that will load images of
     * the given class.
     *
     * @param view                    The view that will be wrapped.
     * @param clazz                   The type of resource that will be loaded into the view.
     * @param <Z>                     The type of resource that will be loaded into the view.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public <Z> ViewTarget<ImageView, Z> createTarget(@NonNull ImageView view, @NonNull Class<Z> clazz) {
        // Bitmap must match exactly, but Drawable accepts any subtype, so a class such as
        // ColorDrawable also gets a DrawableImageViewTarget. The unchecked casts hold because each
        // branch fixes Z.
        if (Bitmap.class.equals(clazz)) {
            return (ViewTarget<ImageView, Z>) new BitmapImageViewTarget(view);
        } else if (Drawable.class.isAssignableFrom(clazz)) {
            return (ViewTarget<ImageView, Z>) new DrawableImageViewTarget(view);
        } else {
            // Any other resource type, including Object, fails here at creation time.
            throw new IllegalArgumentException(
                    "Unhandled class: " + clazz + ", try .as*(Class).transcode(ResourceTranscoder)");
        }
    }
}
