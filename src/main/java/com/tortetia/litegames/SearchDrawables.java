package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class SearchDrawables {
    public static final int defaultHotIcon = R.drawable.default_hot_icon;
    public static final int ic_keyword_search = R.drawable.ic_keyword_search;
    public static final int itemBackground = R.drawable.item_background;
    public static final int noDataImage = R.drawable.no_data_image;
}
