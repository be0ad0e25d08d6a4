/*
 * Gives the layout resource ids of the search cards, panels and rows the names their callers use.
 * A field's name may differ from its file name: hotWord, for example, points at hot_word_card.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class SearchLayouts {
    public static final int ability_card_item = R.layout.ability_card_item;
    public static final int compositePanel = R.layout.composite_panel;
    public static final int historySearch = R.layout.history_search;
    /**
     * historySearch and historySearchV2 inflate two different layout files. Swapping one alias for
     * the other changes which layout is shown.
     */
    public static final int historySearchV2 = R.layout.history_search_v2;
    public static final int historyToggle = R.layout.history_toggle;
    public static final int hotWord = R.layout.hot_word_card;
    public static final int hotWordTitle = R.layout.hot_word_title;
    public static final int recommendCardLayout = R.layout.recommend_card_layout;
    public static final int relatedWordsAddWishFooter = R.layout.related_words_add_wish_footer;
    public static final int searchBanner = R.layout.search_banner;
    public static final int searchCorrect = R.layout.search_correct;
    public static final int searchEventHeadPic = R.layout.search_event_head_pic;
    public static final int searchWapLink = R.layout.search_wap_link;
    public static final int search_auto_app_item = R.layout.search_auto_app_item;
    /**
     * search_auto_app_item and search_auto_app_item_card are distinct layouts. The same holds for
     * the two keyword item layouts below.
     */
    public static final int search_auto_app_item_card = R.layout.search_auto_app_item_card;
    public static final int search_auto_keyword_item = R.layout.search_auto_keyword_item;
    public static final int search_auto_keyword_item_card = R.layout.search_auto_keyword_item_card;
    public static final int search_campaign_card = R.layout.search_campaign_card;
    public static final int specialTopicMoreItem = R.layout.special_topic_more_item;
}
