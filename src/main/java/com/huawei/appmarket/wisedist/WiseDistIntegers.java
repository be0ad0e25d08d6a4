/*
 * Copies integer resource ids from com.tortetia.litegames.R; each field is the id of an integer
 * resource, not the number itself, which Resources.getInteger returns for the current
 * configuration.
 */
package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class WiseDistIntegers {
    /**
     * cardCornerRadius and cardRadius read two different integer resources, as do cardMargin and
     * cardMinMargin.
     */
    public static final int cardCornerRadius = R.integer.card_corner_radius;
    public static final int cardLineCount = R.integer.card_line_count;
    public static final int cardMargin = R.integer.card_margin;
    public static final int cardMaxCount = R.integer.card_max_count;
    public static final int cardMinMargin = R.integer.card_min_margin;
    public static final int cardPadding = R.integer.card_padding;
    public static final int cardRadius = R.integer.card_radius;
    public static final int cardSpacing = R.integer.card_spacing;
    public static final int columnCount = R.integer.column_count;
    public static final int horizontalVideoStreamCardNumber = R.integer.horizontal_video_stream_card_number;
    public static final int rowCount = R.integer.row_count;
}
