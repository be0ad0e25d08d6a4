/*
 * Drawable utilities: setting a ripple's radius across API levels and building a tint color filter
 * for a drawable's current state.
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

/** Drawable 工具类 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class DrawableHelper
{
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void setRippleRadius(@Nullable RippleDrawable rippleDrawable, int cornerRadiusPx)
	{
		// API 23+ uses the public setRadius. Older levels call the declared setMaxRadius
		// reflectively, and any reflection failure becomes an IllegalStateException.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			rippleDrawable.setRadius(cornerRadiusPx);
			return;
		}
		try
		{
			RippleDrawable.class.getDeclaredMethod("setMaxRadius", int.class)
				.invoke(rippleDrawable, cornerRadiusPx);
		}
		catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e)
		{
			throw new IllegalStateException("Couldn't set RippleDrawable radius", e);
		}
	}
	
	@Nullable
	public static PorterDuffColorFilter createTintFilter(
		@NonNull Drawable drawable, @Nullable ColorStateList tint, @Nullable PorterDuff.Mode tintMode)
	{
		if (tint != null && tintMode != null)
		{
			// Resolves the tint for the drawable's current state and falls back to 0 (fully
			// transparent) when no state matches. Null is returned unless both tint and mode are
			// given.
			int color = tint.getColorForState(drawable.getState(), 0);
			return new PorterDuffColorFilter(color, tintMode);
		}
		return null;
	}
}
