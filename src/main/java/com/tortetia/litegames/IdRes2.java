/*
 * Each constant repeats a view id from the R class under a name equal to its resource name.
 * Because each value is taken from R.id, it follows the resource when ids are rebuilt.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class IdRes2 {
    public static final int app_brief = R.id.app_brief;
    /**
     * back_icon is the same id as IdResources.back_icon, so either constant matches a view
     * declared with that id.
     */
    public static final int back_icon = R.id.back_icon;
    public static final int content_container = R.id.content_container;
    /**
     * The domestic_ and overseas_ names are separate ids, so a layout that holds both sets can
     * reach each view on its own.
     */
    public static final int domestic_sign_info = R.id.domestic_sign_info;
    public static final int domestic_sign_link = R.id.domestic_sign_link;
    public static final int entry_key = R.id.entry_key;
    public static final int entry_value = R.id.entry_value;
    public static final int feature_container = R.id.feature_container;
    /**
     * first_text, second_text and third_text are three distinct ids, one for each text view, not
     * an indexed series worked out at run time.
     */
    public static final int first_text = R.id.first_text;
    public static final int fragment_container = R.id.fragment_container;
    public static final int highlight_label = R.id.highlight_label;
    public static final int highlight_url = R.id.highlight_url;
    public static final int highlights_list = R.id.highlights_list;
    public static final int info_text_content = R.id.info_text_content;
    public static final int info_text_placeholder = R.id.info_text_placeholder;
    public static final int item_description = R.id.item_description;
    public static final int item_feature = R.id.item_feature;
    public static final int item_icon = R.id.item_icon;
    public static final int keyword_container = R.id.keyword_container;
    public static final int notice_switch = R.id.notice_switch;
    public static final int notice_switch_text = R.id.notice_switch_text;
    public static final int option_container = R.id.option_container;
    public static final int overseas_item_description = R.id.overseas_item_description;
    public static final int overseas_item_feature = R.id.overseas_item_feature;
    public static final int overseas_sign_info = R.id.overseas_sign_info;
    public static final int overseas_sign_link = R.id.overseas_sign_link;
    public static final int page_container = R.id.page_container;
    public static final int privacy_brief = R.id.privacy_brief;
    public static final int privacy_info_text = R.id.privacy_info_text;
    public static final int privacy_notice_text = R.id.privacy_notice_text;
    public static final int second_text = R.id.second_text;
    public static final int tags_list = R.id.tags_list;
    public static final int third_text = R.id.third_text;
    public static final int title_layout = R.id.title_layout;
    /**
     * IdRes3.title_text and IdResources.title_text hold this same id, so a lookup in a given view
     * tree gives the same view with any of the three.
     */
    public static final int title_text = R.id.title_text;
}
