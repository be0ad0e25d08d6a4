/*
 * Each field holds the R string id that it copies, so a renamed or removed resource breaks these
 * five fields when compiling.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AnonymizationStrings {
    public static final int confirmButtonText = R.string.confirm_button_text;
    public static final int linkFontFamily = R.string.link_font_family;
    public static final int settingsLinkText = R.string.settings_link_text;
    public static final int warningMessage = R.string.warning_message;
    public static final int warningMessageStatusOn = R.string.warning_message_status_on;
}
