/*
 * Exposes a drawable's alpha as an animatable Property that works on every API level. From KitKat
 * on, get reads the drawable's own getAlpha; below KitKat, set records each written value in a
 * weak map that get reads back instead.
 */
package com.tortetia.litegames;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Property;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.WeakHashMap;

public class DrawableAlphaProperty extends Property<Drawable, Integer> {
    public static final Property<Drawable, Integer> ALPHA_COMPAT_PROPERTY = new DrawableAlphaProperty();
    /**
     * Weak keys let drawables be garbage-collected while still cached; the map is only filled
     * below KitKat.
     */
    private final WeakHashMap<Drawable, Integer> alphaCache = new WeakHashMap<>();

    private DrawableAlphaProperty() {
        super(Integer.class, "drawableAlphaCompat");
    }

    @Override
    @Nullable
    public Integer get(@NonNull Drawable object) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return object.getAlpha();
        } else {
            // A drawable never set through this property reports 255, fully opaque.
            return this.alphaCache.containsKey(object) ? this.alphaCache.get(object) : 255;
        }
    }

    @Override
    public void set(@NonNull Drawable object, @NonNull Integer value) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            this.alphaCache.put(object, value);
        }

        object.setAlpha(value);
    }
}
