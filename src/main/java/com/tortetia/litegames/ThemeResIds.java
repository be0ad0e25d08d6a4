/*
 * Constants naming the icon, title, subtitle and button view ids.
 */
package com.tortetia.litegames;

public final class ThemeResIds {

    public static final int ICON_ID = R.id.icon;

    public static final int TITLE_ID = R.id.agree_title;

    public static final int SUBTITLE_ID = R.id.agree_subtitle;

    public static final int BUTTON_ID = R.id.button;
}
