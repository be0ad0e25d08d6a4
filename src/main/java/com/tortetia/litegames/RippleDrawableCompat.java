/*
 * Offers static helpers for ripple and tint drawables. One sets a ripple radius across API levels,
 * and the other builds a tint color filter from a color state list.
 */
package com.tortetia.litegames;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.lang.reflect.InvocationTargetException;

/**
 * Provides backwards-compatibility wrappers for methods in {@link RippleDrawable}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class RippleDrawableCompat {

    /**
     * Version-safe wrapper for calling
     * {@link RippleDrawable#setRadius(int)}
     * (API 23+) or
     * {@code setMaxRadius(int)}
     * .
     *
     * @param rippleDrawable The ripple drawable
     * @param radius         the max radius
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setRippleRadius(@Nullable RippleDrawable rippleDrawable, int radius) {
        if (rippleDrawable == null) {
            return;
        }
        // On API 23 and later the public setter is used; earlier platforms reach the non-public
        // setMaxRadius through reflection, and any reflection failure is rethrown as
        // IllegalStateException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rippleDrawable.setRadius(radius);
        } else {
            try {
                RippleDrawable.class.getDeclaredMethod("setMaxRadius", int.class).invoke(
                        rippleDrawable, radius);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                throw new IllegalStateException("Couldn't set RippleDrawable radius", e);
            }
        }
    }

    @Nullable
    public static PorterDuffColorFilter createTintColorFilter(@NonNull Drawable drawable, @Nullable ColorStateList colorStateList, @Nullable PorterDuff.Mode mode) {
        // Returns null unless both the tint list and the mode are present.
        if (colorStateList == null || mode == null) {
            return null;
        }
        // The color is chosen for the drawable's current state; if no state matches, 0 is used,
        // which is fully transparent.
        return new PorterDuffColorFilter(colorStateList.getColorForState(drawable.getState(), 0), mode);
    }
}
