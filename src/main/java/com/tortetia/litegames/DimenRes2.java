/*
 * Holds dimension resource ids as int constants: two set as fixed values in the static block and
 * three copied from R.dimen.
 */
package com.tortetia.litegames;

public final class DimenRes2 {
    public static final int cardPadding;
    public static final int cardSpacing;

    static {
        cardPadding = 2131165509;
        cardSpacing = 2131165510;
    }

    public static final int notice_text_size = R.dimen.notice_text_size;
    public static final int switch_top_margin = R.dimen.switch_top_margin;
    public static final int switch_top_margin_large = R.dimen.switch_top_margin_large;
}
