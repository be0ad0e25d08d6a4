package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class CardDrawableIds {
    public static final int my_award_icon = R.drawable.my_award_icon;
}
