/*
 * Gives the view ids used by the search result, suggestion and campaign cards the names their
 * callers use. Most fields are snake_case copies of the resource name, and some have a camelCase
 * alias as well. Each field only copies an R.id value, so renaming or removing the resource breaks
 * these lines when the app is built.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class SearchIds {
    public static final int ability_container = R.id.ability_container;
    public static final int ability_content = R.id.ability_content;
    public static final int ability_header = R.id.ability_header;
    public static final int ability_icon = R.id.ability_icon;
    public static final int ability_list = R.id.ability_list;
    /**
     * adTag and ad_tag both hold R.id.ad_tag. A lookup through either name finds the same view, so
     * code using the two aliases refers to one view.
     */
    public static final int adTag = R.id.ad_tag;
    public static final int ad_tag = R.id.ad_tag;
    /**
     * appIcon here and app_icon below both hold R.id.app_icon, so the two names are
     * interchangeable.
     */
    public static final int appIcon = R.id.app_icon;
    public static final int appInfo = R.id.app_info;
    public static final int appTitle = R.id.app_title;
    public static final int app_comment = R.id.app_comment;
    public static final int app_content_layout = R.id.app_content_layout;
    public static final int app_divider = R.id.app_divider;
    public static final int app_icon = R.id.app_icon;
    public static final int app_name = R.id.app_name;
    public static final int bannerImage = R.id.banner_image;
    public static final int bottomLine = R.id.bottom_line;
    public static final int campaign_action = R.id.campaign_action;
    public static final int campaign_badge = R.id.campaign_badge;
    public static final int campaign_content = R.id.campaign_content;
    public static final int campaign_icon = R.id.campaign_icon;
    public static final int campaign_time = R.id.campaign_time;
    public static final int campaign_title = R.id.campaign_title;
    public static final int compositeMarginView = R.id.composite_margin_view;
    public static final int compositePaddingView = R.id.composite_padding_view;
    public static final int content = R.id.content;
    /**
     * detailIdTag and exposure_detail_id_tag are two different ids, so a value stored under one
     * cannot be read back under the other.
     */
    public static final int detailIdTag = R.id.detail_id_tag;
    public static final int divider = R.id.divider;
    /**
     * downloadButton and the next field download_button hold the same id, R.id.download_button.
     */
    public static final int downloadButton = R.id.download_button;
    public static final int download_button = R.id.download_button;
    public static final int exposure_detail_id_tag = R.id.exposure_detail_id_tag;
    /**
     * firstItemStub, secondItemStub and thirdItemStub are three separate ids, one for each item
     * slot.
     */
    public static final int firstItemStub = R.id.first_item_stub;
    public static final int footerText = R.id.footer_text;
    public static final int gms_flag = R.id.gms_flag;
    public static final int hotWordContainer = R.id.hot_word_container;
    public static final int hotWordContent = R.id.hot_word_content;
    public static final int itemLayout = R.id.item_layout;
    public static final int keyword_divider = R.id.keyword_divider;
    public static final int keyword_icon = R.id.keyword_icon;
    public static final int keyword_layout = R.id.keyword_layout;
    public static final int keyword_text = R.id.keyword_text;
    public static final int label_icon = R.id.label_icon;
    public static final int lineImage = R.id.line_image;
    public static final int memo = R.id.memo;
    public static final int more_layout = R.id.more_layout;
    public static final int quality_icon = R.id.quality_icon;
    public static final int secondItemStub = R.id.second_item_stub;
    public static final int subTitle = R.id.sub_title;
    public static final int thirdItemStub = R.id.third_item_stub;
    public static final int title = R.id.title;
    public static final int titleContainer = R.id.title_container;
}
