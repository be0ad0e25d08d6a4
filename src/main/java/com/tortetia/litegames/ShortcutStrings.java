package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ShortcutStrings {
    public static final int ADD_BUTTON = R.string.add_button;
    public static final int EXIT_BUTTON = R.string.exit_button;
    public static final int MESSAGE_FORMAT = R.string.message_format;
    public static final int NOT_REMIND_TEXT = R.string.not_remind_text;
    public static final int THEME_STYLE_NAME = R.string.theme_style_name;
}
