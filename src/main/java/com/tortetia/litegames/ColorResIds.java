/*
 * Colour ids from R.color; upper-case, camelCase and snake_case names are mixed here, but each
 * constant names exactly one resource, and the names on the left are what callers compile against.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ColorResIds {
    public static final int FILL_COLOR = R.color.fill_color;
    public static final int LINK_COLOR = R.color.link_color;
    public static final int SHADOW_COLOR = R.color.shadow_color;
    /**
     * Same resource as ColorRes.BACKGROUND_COLOR.
     */
    public static final int backgroundColor = R.color.background_color;
    public static final int iconTint = R.color.icon_tint;
    /**
     * Same resource as Colors.page_background.
     */
    public static final int page_background = R.color.page_background;
    public static final int reply_page_background = R.color.reply_page_background;
    public static final int sign_in_button_text = R.color.sign_in_button_text;
    public static final int subtitleColor = R.color.subtitle_color;
    public static final int textColor = R.color.text_color;
    public static final int text_muted = R.color.text_muted;
    public static final int text_primary = R.color.text_primary;
    public static final int text_secondary = R.color.text_secondary;
    public static final int titleColor = R.color.title_color;
}
