/*
 * Id resources for the detail head and its parts. Each is kept under its resource's own name, and
 * none is renamed.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DetailIds {
    public static final int ctype_label = R.id.ctype_label;
    public static final int detail_head_content = R.id.detail_head_content;
    public static final int detector_desc = R.id.detector_desc;
    public static final int detector_name = R.id.detector_name;
    public static final int expand_container = R.id.expand_container;
    public static final int fast_app_icon = R.id.fast_app_icon;
    public static final int follow_button = R.id.follow_button;
    /**
     * follow_button_alt is a separate id from follow_button, so a lookup by one does not find a
     * view that carries the other.
     */
    public static final int follow_button_alt = R.id.follow_button_alt;
    public static final int game_test_container = R.id.game_test_container;
    public static final int game_test_group = R.id.game_test_group;
    /**
     * The three game_test_intro ids are distinct from each other, and game_test_container and
     * game_test_group above are two more ids.
     */
    public static final int game_test_intro_first = R.id.game_test_intro_first;
    public static final int game_test_intro_second = R.id.game_test_intro_second;
    public static final int game_test_intro_third = R.id.game_test_intro_third;
    public static final int grade_container = R.id.grade_container;
    public static final int grade_desc = R.id.grade_desc;
    public static final int grade_icon = R.id.grade_icon;
    /**
     * icon and title point to R.id.icon and R.id.title of this package, not to android.R.id.icon
     * or android.R.id.title.
     */
    public static final int icon = R.id.icon;
    public static final int info_container = R.id.info_container;
    public static final int label_arrow = R.id.label_arrow;
    public static final int label_layout = R.id.label_layout;
    public static final int label_separator = R.id.label_separator;
    public static final int label_text = R.id.label_text;
    public static final int non_adapt_action = R.id.non_adapt_action;
    public static final int non_adapt_container = R.id.non_adapt_container;
    public static final int non_adapt_desc = R.id.non_adapt_desc;
    public static final int non_adapt_icon = R.id.non_adapt_icon;
    public static final int normal_layout = R.id.normal_layout;
    public static final int pale_color_view = R.id.pale_color_view;
    public static final int quality_icon = R.id.quality_icon;
    public static final int rating_bar = R.id.rating_bar;
    public static final int render_image = R.id.render_image;
    public static final int reserve_brief = R.id.reserve_brief;
    public static final int reserve_container = R.id.reserve_container;
    public static final int reserve_intro = R.id.reserve_intro;
    public static final int reserve_name = R.id.reserve_name;
    /**
     * safe_label_divider, safe_label_name and safe_labels_group are three ids. Note the plural in
     * safe_labels_group when looking it up.
     */
    public static final int safe_label_divider = R.id.safe_label_divider;
    public static final int safe_label_name = R.id.safe_label_name;
    public static final int safe_labels_group = R.id.safe_labels_group;
    public static final int security_check = R.id.security_check;
    public static final int special_intro = R.id.special_intro;
    /**
     * special_intro1 is its own id, distinct from special_intro above.
     */
    public static final int special_intro1 = R.id.special_intro1;
    public static final int special_layout = R.id.special_layout;
    public static final int special_name = R.id.special_name;
    public static final int subtitle = R.id.subtitle;
    /**
     * text_color_tag comes from R.id like the rest, so it names an id, not a color.
     */
    public static final int text_color_tag = R.id.text_color_tag;
    public static final int title = R.id.title;
}
