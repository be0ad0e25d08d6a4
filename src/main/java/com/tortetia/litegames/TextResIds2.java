/*
 * Exposes two string resource ids, a title and a text, fixed once when the class initializes.
 */
package com.tortetia.litegames;

import androidx.annotation.StringRes;

public final class TextResIds2
{
	@StringRes
	public static final int primaryStringRes;
	
	@StringRes
	public static final int secondaryStringRes;
	
	static
	{
		primaryStringRes = R.string.gpk_open_network_settings_title;
		secondaryStringRes = R.string.gpk_open_network_settings_text;
	}
}
