/*
 * Gathers color values in one place: four fixed integer literals and six aliases of the generated
 * R.color table. Unlike the aliases, the literals are not updated when the generated R class
 * changes.
 */
package com.tortetia.litegames;

public final class ColorResources {

    public static final int colorPrimary = 2131100401;

    public static final int colorSecondary = 2131100733;

    public static final int colorAccent = 2131102226;

    public static final int colorBackground = 2131102227;

    public static final int actionbar_background_color = R.color.actionbar_background_color;
    public static final int actionbar_icon_color = R.color.actionbar_icon_color;
    public static final int statusBarBackground = R.color.status_bar_background;
    public static final int status_bar_color = R.color.status_bar_color;
    public static final int titleBarBackground = R.color.title_bar_background;
    public static final int titleBarText = R.color.title_bar_text;
}
