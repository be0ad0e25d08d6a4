/*
 * Picks an ImageView target according to the requested transcode type.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class ViewTargetFactory {

    /**
     * 工厂方法
     */
    @NonNull
    public <Z> ViewTarget<ImageView, Z> createViewTarget(@NonNull ImageView view,@NonNull Class<Z> transcodeClass) {
        Class<Z> clazz = transcodeClass;
        // Bitmap must match exactly, while Drawable or any subclass goes to the drawable target;
        // any other type, such as String, throws IllegalArgumentException. The casts are
        // unchecked.
        if (Bitmap.class.equals(clazz)) {
            return (ViewTarget<ImageView, Z>) new BitmapImageViewTarget(view);
        } else if (Drawable.class.isAssignableFrom(clazz)) {
            return (ViewTarget<ImageView, Z>) new DrawableImageViewTarget(view);
        } else {
            throw new IllegalArgumentException("Unhandled class: " + clazz
                    + ", try .as*(Class).transcode(ResourceTranscoder)");
        }
    }

}
