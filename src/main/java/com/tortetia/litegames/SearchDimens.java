/*
 * Gives the search screens' dimension resource ids short names. Each field holds an id, not a
 * size; callers turn it into pixels through Resources, such as getDimensionPixelSize, for the
 * current density.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class SearchDimens {
    public static final int addWishPaddingBottom = R.dimen.add_wish_padding_bottom;
    public static final int campaign_icon_margin = R.dimen.campaign_icon_margin;
    /**
     * campaign_margin_end and campaign_margin_start are separate resources, so changing one side
     * leaves the other side as it was.
     */
    public static final int campaign_margin_end = R.dimen.campaign_margin_end;
    public static final int campaign_margin_start = R.dimen.campaign_margin_start;
    public static final int cardHorizontalMargin = R.dimen.card_horizontal_margin;
    public static final int dividerHeight = R.dimen.divider_height;
    public static final int historySearchMarginBottom = R.dimen.history_search_margin_bottom;
    public static final int itemIconSize = R.dimen.item_icon_size;
    /**
     * lineMarginEnd and lineMarginStart are also separate resources, each side set on its own.
     */
    public static final int lineMarginEnd = R.dimen.line_margin_end;
    public static final int lineMarginStart = R.dimen.line_margin_start;
    public static final int relatedWordsPadding = R.dimen.related_words_padding;
    public static final int tagPadding = R.dimen.tag_padding;
    public static final int titleTopMargin = R.dimen.title_top_margin;
}
