/*
 * Gathers string ids in one class, each equal to the R.string of the same name. The text itself is
 * read through Context.getString, which follows the current locale.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class PersonalStrings {
    public static final int head_click_report_game = R.string.head_click_report_game;
    public static final int head_click_report_logged_in = R.string.head_click_report_logged_in;
    public static final int head_click_report_not_logged_in = R.string.head_click_report_not_logged_in;
    public static final int not_logged_in_nickname = R.string.not_logged_in_nickname;
    public static final int not_logged_in_nickname_format = R.string.not_logged_in_nickname_format;
}
