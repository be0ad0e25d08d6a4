/*
 * Drawable resource ids kept as constants: two written as literal numbers and two read from R.
 */
package com.tortetia.litegames;

public final class DrawableIds3 {

    public static final int firstDrawableId = 2131232637;
    public static final int secondDrawableId = 2131232640;

    public static final int COLLAPSE_ICON = R.drawable.collapse_icon;
    public static final int EXPAND_ICON = R.drawable.expand_icon;
}
