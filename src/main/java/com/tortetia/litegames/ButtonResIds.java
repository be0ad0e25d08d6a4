/*
 * Holds integer resource ids: four fixed numbers and four menu ids taken from R.
 */
package com.tortetia.litegames;

public final class ButtonResIds {
    public static final int cancelResId;
    public static final int positiveResId;
    public static final int neutralResId;
    public static final int negativeResId;

    static {
        // Because these are assigned in a static block rather than at declaration, they are not
        // compile-time constants, so other classes read them at run time.
        cancelResId = 2131689476;
        positiveResId = 2131689477;
        neutralResId = 2131689478;
        negativeResId = 2131689479;
    }

    public static final int collection_popup_menu = R.menu.collection_popup_menu;
    public static final int comment_more_menu = R.menu.comment_more_menu;
    public static final int comment_popup_menu = R.menu.comment_popup_menu;
    public static final int replyMenu = R.menu.reply_menu;
}
