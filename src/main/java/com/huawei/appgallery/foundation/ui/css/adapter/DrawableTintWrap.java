package com.huawei.appgallery.foundation.ui.css.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Help to set tint to drawable.
 *
 */
class DrawableTintWrap {

	/**
	 * Set tint to drawable.
	 *
	 * @param d
	 *            Drawable to be set tint.
	 * @param value
	 *            Color to tint. The type can only be {@link Integer} or
	 *            {@link ColorStateList}. Otherwise it will crash down.
	 */
	public static void setTint(Drawable d, Object value) {
		// An Integer is used as a color int. Any other non-null type throws ClassCastException on
		// the cast below.
		if (value instanceof Integer) {
			DrawableCompat.setTint(d, (Integer) value);
		} else {
			DrawableCompat.setTintList(d, (ColorStateList) value);
		}
	}
}
