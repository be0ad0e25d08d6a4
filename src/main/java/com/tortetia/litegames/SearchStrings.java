/*
 * Exposes string resource ids from R.string as constants of this class, so code refers to them
 * through here; each constant holds the same int as its R.string field.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class SearchStrings {
    public static final int addWishHint = R.string.add_wish_hint;
    public static final int addWishLink = R.string.add_wish_link;
    /**
     * These three, and font_family_medium below, keep the resource's own snake-case name instead
     * of a camel-case one.
     */
    public static final int campaign_end_time = R.string.campaign_end_time;
    public static final int campaign_finished = R.string.campaign_finished;
    public static final int campaign_start_time = R.string.campaign_start_time;
    public static final int clearHistoryText = R.string.clear_history_text;
    public static final int font_family_medium = R.string.font_family_medium;
    public static final int highlightFontFamily = R.string.highlight_font_family;
    public static final int historyTitleText = R.string.history_title_text;
    public static final int moreDescription = R.string.more_description;
    /**
     * The three noData descriptions stand in alphabetical order (One, Three, Two), which has no
     * effect on their ids.
     */
    public static final int noDataDescOne = R.string.no_data_desc_one;
    public static final int noDataDescThree = R.string.no_data_desc_three;
    public static final int noDataDescTwo = R.string.no_data_desc_two;
    public static final int noDataTitleDesc = R.string.no_data_title_desc;
    public static final int noDataWarnText = R.string.no_data_warn_text;
}
