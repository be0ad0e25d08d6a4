/*
 * Each field copies one R.drawable id; renaming or removing a drawable resource means changing its
 * line here, or this class stops compiling.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ForumDrawable {
    public static final int badge_bg_round = R.drawable.badge_bg_round;
    public static final int badge_bg_wide = R.drawable.badge_bg_wide;
    public static final int remind_icon_default = R.drawable.remind_icon_default;
    public static final int remind_icon_event = R.drawable.remind_icon_event;
    public static final int unavailableIcon = R.drawable.unavailable_icon;
}
