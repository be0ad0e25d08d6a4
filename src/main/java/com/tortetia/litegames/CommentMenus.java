package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class CommentMenus {
    public static final int reply_popup_menu = R.menu.reply_popup_menu;
}
