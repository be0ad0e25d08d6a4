package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class PermissionStrings {
    public static final int guideMessage = R.string.guide_message;
    public static final int noticeItem = R.string.notice_item;
    public static final int settingsButton = R.string.settings_button;
}
