/*
 * Exposes view ids from R.id as camel-case constants of this class; each constant holds the same
 * int as its R.id field.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class SearchViewIds {
    public static final int cardTitle = R.id.card_title;
    public static final int clearHistoryButton = R.id.clear_history_button;
    public static final int clickArea = R.id.click_area;
    public static final int contentList = R.id.content_list;
    /**
     * detailIdTag and itemDetailIdTag are two separate ids, R.id.detail_id_tag and
     * R.id.item_detail_id_tag.
     */
    public static final int detailIdTag = R.id.detail_id_tag;
    public static final int hiddenView = R.id.hidden_view;
    public static final int historyLayout = R.id.history_layout;
    public static final int historyRecyclerView = R.id.history_recycler_view;
    public static final int iconImage = R.id.icon_image;
    public static final int itemContainer = R.id.item_container;
    public static final int itemDetailIdTag = R.id.item_detail_id_tag;
    public static final int moreLayout = R.id.more_layout;
    public static final int subTitleText = R.id.sub_title_text;
    public static final int tagText = R.id.tag_text;
    public static final int titleText = R.id.title_text;
}
