/*
 * Colour ids taken from R.color, each kept under the name its caller uses; every constant is a
 * plain int id, so reading the colour still needs Resources or a Context, and code that wants the
 * colour value must not pass the id in its place.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ColorRes4 {
    /**
     * defaultColor and defaultTextColor point at distinct resources, default_color and
     * default_text_color.
     */
    public static final int defaultColor = R.color.default_color;
    public static final int defaultTextColor = R.color.default_text_color;
    public static final int default_button_text_color = R.color.default_button_text_color;
    public static final int dividerLineColor = R.color.divider_line_color;
    public static final int drawer_background = R.color.drawer_background;
    public static final int loading_progress_default_color = R.color.loading_progress_default_color;
    public static final int play_icon_tint = R.color.play_icon_tint;
    public static final int select_default_text_color = R.color.select_default_text_color;
    public static final int selectedTextColor = R.color.selected_text_color;
    /**
     * sliderBackgroundColor and sliderSelectedColor refer to two separate resources.
     */
    public static final int sliderBackgroundColor = R.color.slider_background_color;
    public static final int sliderSelectedColor = R.color.slider_selected_color;
    public static final int swiper_indicator_color = R.color.swiper_indicator_color;
    public static final int swiper_indicator_selected_color = R.color.swiper_indicator_selected_color;
    public static final int time_text_color = R.color.time_text_color;
    public static final int title_text_color = R.color.title_text_color;
    public static final int unselectedTextColor = R.color.unselected_text_color;
}
