/*
 * Colour ids from R.color under their callers' names; camelCase names such as buttonAccent map to
 * snake_case resources like button_accent, so renaming a resource means changing only the
 * right-hand side.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ColorRes3 {
    public static final int ad_container_bg = R.color.ad_container_bg;
    public static final int ad_introduction_text = R.color.ad_introduction_text;
    public static final int buttonAccent = R.color.button_accent;
    public static final int buttonNormal = R.color.button_normal;
    public static final int button_text_color = R.color.button_text_color;
    public static final int developers_text = R.color.developers_text;
    public static final int modal_button_text = R.color.modal_button_text;
    public static final int text_color_large = R.color.text_color_large;
    /**
     * Shares its resource with ColorRes2.text_color_primary, as text_color_secondary below does
     * with ColorRes2's.
     */
    public static final int text_color_primary = R.color.text_color_primary;
    public static final int text_color_secondary = R.color.text_color_secondary;
    public static final int title_text = R.color.title_text;
}
