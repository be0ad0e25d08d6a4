/*
 * Each field copies one R.dimen id under the name its callers read; the resource names are all
 * snake_case, while the field names keep the spelling callers use.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ForumDimen {
    public static final int badge_size = R.dimen.badge_size;
    public static final int cardHorizontalMargin = R.dimen.card_horizontal_margin;
    public static final int eventCardPadding = R.dimen.event_card_padding;
    public static final int referenceInnerPadding = R.dimen.reference_inner_padding;
    public static final int remind_content_empty_min_height = R.dimen.remind_content_empty_min_height;
    public static final int remind_content_min_height = R.dimen.remind_content_min_height;
}
