/*
 * Maps R.color resources to int constants under the names their callers use, so callers need not
 * refer to R.color directly. The class holds no state and no methods. The names mix upper-case,
 * camel-case and underscore styles, and each caller uses its constant's exact spelling, so
 * renaming a constant means renaming every use of it.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ColorIds {
    public static final int AD_FLAG_TEXT_IMAGE = R.color.ad_flag_text_image;
    public static final int AD_FLAG_TEXT_VIDEO = R.color.ad_flag_text_video;
    public static final int DISABLED_TEXT = R.color.disabled_text;
    public static final int FIRST_COLOR_RES = R.color.first_color_res;
    public static final int LOADING_BACKGROUND = R.color.loading_background;
    public static final int NORMAL_TEXT = R.color.normal_text;
    public static final int button_layout_background = R.color.button_layout_background;
    public static final int disabledColor = R.color.disabled_color;
    public static final int enabledColor = R.color.enabled_color;
    public static final int itemTextColor = R.color.item_text_color;
    public static final int legacySolidColor = R.color.legacy_solid_color;
    public static final int nonAdaptDescColor = R.color.non_adapt_desc_color;
    public static final int normalSolidColor = R.color.normal_solid_color;
    public static final int normalStrokeColor = R.color.normal_stroke_color;
    public static final int pageBackground = R.color.page_background;
    public static final int popupIconTint = R.color.popup_icon_tint;
    public static final int pressedSolidColor = R.color.pressed_solid_color;
    public static final int pressedStrokeColor = R.color.pressed_stroke_color;
    public static final int rootBackground = R.color.root_background;
    public static final int shadow = R.color.shadow;
    public static final int solidColor = R.color.solid_color;
    public static final int statusBarColor = R.color.status_bar_color;
    public static final int themeReferenceColor = R.color.theme_reference_color;
    public static final int titleBarBackground = R.color.title_bar_background;
    /**
     * windowBackground and window_background both take R.color.window_background, so the two
     * always hold the same id, and a change to that colour resource reaches callers of either
     * name.
     */
    public static final int windowBackground = R.color.window_background;
    public static final int window_background = R.color.window_background;
}
