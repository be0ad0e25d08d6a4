/*
 * Gives layout resource ids the names their callers use. Each field holds the same id as the
 * R.layout entry it is assigned from, so renaming or removing a layout file breaks the matching
 * field here at compile time.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class Layouts {
    public static final int personalGrid = R.layout.personal_grid;
    public static final int personalGridV1 = R.layout.personal_grid_v1;
    public static final int personalHeader = R.layout.personal_header;
    public static final int personalInfo = R.layout.personal_info;
    public static final int personalInfoOversea = R.layout.personal_info_oversea;
    public static final int personalInfoOverseaPad = R.layout.personal_info_oversea_pad;
    public static final int personalInfoPad = R.layout.personal_info_pad;
    /**
     * From here on the names keep the resource's snake_case spelling, while the ones above use
     * camelCase; callers must use each name as written.
     */
    public static final int search_post_card = R.layout.search_post_card;
    public static final int search_post_image = R.layout.search_post_image;
    public static final int search_relate_theme_list_card = R.layout.search_relate_theme_list_card;
    public static final int search_special_topic_card = R.layout.search_special_topic_card;
    public static final int user_comment_list_layout = R.layout.user_comment_list_layout;
    public static final int user_comment_tab_layout = R.layout.user_comment_tab_layout;
    public static final int verticalMultiTabsLayout = R.layout.vertical_multi_tabs_layout;
}
