/*
 * Dimension ids from R.dimen under the names callers use; each is only an id, so a size must be
 * read through Resources, which converts it to pixels for the current screen.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class CommentDimens {
    public static final int extraStartOffset = R.dimen.extra_start_offset;
    public static final int extraStartSpacing = R.dimen.extra_start_spacing;
    public static final int listEndPadding = R.dimen.list_end_padding;
    public static final int listStartPadding = R.dimen.list_start_padding;
    public static final int reply_card_margin = R.dimen.reply_card_margin;
    public static final int reply_icon_width = R.dimen.reply_icon_width;
    public static final int reply_item_padding = R.dimen.reply_item_padding;
}
