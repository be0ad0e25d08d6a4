/*
 * Republishes ten integer resource ids from R.integer under identical names. Each field holds the
 * resource id, not the number itself, so a caller still reads the value through the resources, for
 * example with getInteger.
 */
package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class IntegerResources {
    public static final int banner_count = R.integer.banner_count;
    public static final int default_card_count = R.integer.default_card_count;
    public static final int grid_span_count = R.integer.grid_span_count;
    public static final int large_card_count = R.integer.large_card_count;
    public static final int list_item_count = R.integer.list_item_count;
    public static final int medium_card_count = R.integer.medium_card_count;
    public static final int page_card_limit = R.integer.page_card_limit;
    public static final int section_column_count = R.integer.section_column_count;
    public static final int section_row_count = R.integer.section_row_count;
    public static final int small_card_count = R.integer.small_card_count;
}
