package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ForumColor {
    public static final int primaryText = R.color.primary_text;
    public static final int secondaryText = R.color.secondary_text;
}
