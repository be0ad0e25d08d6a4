/*
 * Gathers this module's resource ids in nested classes grouped by resource type. Each field copies
 * the matching R entry under the same or a new name, so callers reach them all through one class.
 * The lower-case classes mirror R's own nested class names; Colors and Strings are separate
 * camelCase groups that also hold color and string ids. Each nested class has only a private
 * constructor and static fields, so none can be instantiated from outside.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class LiteGamesResources {
    /**
     * Color ids under camelCase names. They are kept apart from the lower-case color class below,
     * so a new color id belongs in whichever group its callers already use.
     */
    public static final class Colors {
        public static final int couponCircleColor = R.color.coupon_circle_color;
        public static final int dashLineColor = R.color.dash_line_color;

        /**
         * The private constructor blocks instances; every nested class below repeats it.
         */
        private Colors() {
        }
    }

    /**
     * String ids under camelCase names, kept apart from the lower-case string class.
     */
    public static final class Strings {
        public static final int shareTitle = R.string.share_title;

        private Strings() {
        }
    }

    /**
     * Color ids under R's own names. A value is read with Context or ContextCompat getColor, which
     * resolves it for the current configuration, so the same id can give different colors in
     * different modes.
     */
    public static final class color {
        public static final int icon_border = R.color.icon_border;
        /**
         * widget_gradient_start, widget_gradient_center and widget_gradient_end are three separate
         * ids; the order a gradient uses them in is set by its caller.
         */
        public static final int widget_border_color = R.color.widget_border_color;
        public static final int widget_gradient_center = R.color.widget_gradient_center;
        public static final int widget_gradient_end = R.color.widget_gradient_end;
        public static final int widget_gradient_start = R.color.widget_gradient_start;

        private color() {
        }
    }

    /**
     * Dimension ids. Resources.getDimensionPixelSize turns one into whole pixels for the device's
     * density, so callers receive pixels, not the dp written in the resource.
     */
    public static final class dimen {
        public static final int ad_entrance_margin_end = R.dimen.ad_entrance_margin_end;
        /**
         * default_status_bar_height is a resource value, so it holds whatever the dimens file
         * sets, not a height measured on the device.
         */
        public static final int default_status_bar_height = R.dimen.default_status_bar_height;
        public static final int directly_play_top_margin = R.dimen.directly_play_top_margin;
        public static final int entrance_margin_end = R.dimen.entrance_margin_end;
        public static final int entrance_margin_top = R.dimen.entrance_margin_top;
        public static final int petal_lite_entrance_margin_end = R.dimen.petal_lite_entrance_margin_end;
        public static final int small_icon_size = R.dimen.small_icon_size;
        public static final int welfare_entrance_margin_end = R.dimen.welfare_entrance_margin_end;

        private dimen() {
        }
    }

    /**
     * Drawable ids for getDrawable or setImageResource. Drawables loaded from the same id share
     * state, so a caller that tints or changes one should call mutate on it first.
     */
    public static final class drawable {
        public static final int ad_entrance_shrink_background = R.drawable.ad_entrance_shrink_background;
        public static final int award_header = R.drawable.award_header;
        public static final int award_icon_default = R.drawable.award_icon_default;
        public static final int icon_logo = R.drawable.icon_logo;
        public static final int welfare_dialog_background = R.drawable.welfare_dialog_background;
        public static final int welfare_entrance_shrink_background = R.drawable.welfare_entrance_shrink_background;

        private drawable() {
        }
    }

    /**
     * View ids that findViewById looks up in an inflated layout. A lookup matches only when that
     * layout declares the id, and it returns null in a layout that does not.
     */
    public static final class id {
        /**
         * The ids run in alphabetical order, not by layout, so an id's place here does not show
         * which layout holds it.
         */
        public static final int ad_entrance_icon = R.id.ad_entrance_icon;
        public static final int ad_entrance_text = R.id.ad_entrance_text;
        public static final int ad_entrance_text_container = R.id.ad_entrance_text_container;
        public static final int award_close_menu = R.id.award_close_menu;
        public static final int award_desc_text = R.id.award_desc_text;
        public static final int award_header_image = R.id.award_header_image;
        public static final int award_headline_text = R.id.award_headline_text;
        public static final int award_icon = R.id.award_icon;
        public static final int award_left_button = R.id.award_left_button;
        public static final int award_primary_button = R.id.award_primary_button;
        public static final int award_title_text = R.id.award_title_text;
        public static final int close_button = R.id.close_button;
        public static final int over_view_container = R.id.over_view_container;
        public static final int play_button = R.id.play_button;
        public static final int retain_close_ad_button = R.id.retain_close_ad_button;
        public static final int retain_container = R.id.retain_container;
        public static final int retain_continue_button = R.id.retain_continue_button;
        public static final int retain_title_text = R.id.retain_title_text;
        public static final int subpackage_button = R.id.subpackage_button;
        public static final int subtitle_text = R.id.subtitle_text;
        public static final int title_text = R.id.title_text;
        public static final int top_widget_ad_tag = R.id.top_widget_ad_tag;
        public static final int top_widget_ad_view = R.id.top_widget_ad_view;
        public static final int top_widget_close_button = R.id.top_widget_close_button;
        public static final int top_widget_reward_text = R.id.top_widget_reward_text;
        public static final int top_widget_reward_tip = R.id.top_widget_reward_tip;
        public static final int welfare_entrance_icon = R.id.welfare_entrance_icon;
        public static final int welfare_entrance_layout = R.id.welfare_entrance_layout;
        public static final int welfare_entrance_text = R.id.welfare_entrance_text;
        public static final int widget_app_name = R.id.widget_app_name;
        public static final int widget_background_layout = R.id.widget_background_layout;
        public static final int widget_badge_icon_one = R.id.widget_badge_icon_one;
        public static final int widget_badge_icon_three = R.id.widget_badge_icon_three;
        public static final int widget_badge_icon_two = R.id.widget_badge_icon_two;
        public static final int widget_carousel = R.id.widget_carousel;
        public static final int widget_container = R.id.widget_container;
        public static final int widget_content_layout = R.id.widget_content_layout;
        public static final int widget_icon = R.id.widget_icon;
        public static final int widget_open_count_text = R.id.widget_open_count_text;
        public static final int widget_tag_text = R.id.widget_tag_text;

        private id() {
        }
    }

    /**
     * Layout ids for LayoutInflater.inflate. Each name with a _horizontal suffix is a separate
     * layout file from the one without it, and choosing between the two is left to the caller.
     */
    public static final class layout {
        public static final int ad_entrance_container = R.layout.ad_entrance_container;
        public static final int ad_entrance_container_horizontal = R.layout.ad_entrance_container_horizontal;
        public static final int ad_entrance_view = R.layout.ad_entrance_view;
        public static final int ad_entrance_view_horizontal = R.layout.ad_entrance_view_horizontal;
        public static final int award_dialog_browse = R.layout.award_dialog_browse;
        public static final int award_dialog_recover = R.layout.award_dialog_recover;
        public static final int award_dialog_share = R.layout.award_dialog_share;
        public static final int award_dialog_shortcut = R.layout.award_dialog_shortcut;
        public static final int directly_play_ad_cover_view = R.layout.directly_play_ad_cover_view;
        public static final int directly_play_ad_over_view = R.layout.directly_play_ad_over_view;
        public static final int directly_play_ad_top_widget_view = R.layout.directly_play_ad_top_widget_view;
        public static final int directly_play_ad_widget_view = R.layout.directly_play_ad_widget_view;
        public static final int directly_play_retain_view = R.layout.directly_play_retain_view;
        public static final int fastapp_welfare_container = R.layout.fastapp_welfare_container;
        public static final int fastapp_welfare_entrance = R.layout.fastapp_welfare_entrance;
        public static final int petal_lite_resident_entrance = R.layout.petal_lite_resident_entrance;
        public static final int resident_entrance = R.layout.resident_entrance;
        public static final int subpackage_item = R.layout.subpackage_item;
        public static final int welfare_container = R.layout.welfare_container;
        public static final int welfare_entrance = R.layout.welfare_entrance;

        private layout() {
        }
    }

    /**
     * Plural ids must be read with Resources.getQuantityString, which picks the wording from the
     * given count under the locale's plural rules. A count of 1 and a count of 5 can therefore
     * give different text. Format arguments are passed after the count, so a form that prints the
     * number needs it again as an argument.
     */
    public static final class plurals {
        public static final int award_browse_desc_ads = R.plurals.award_browse_desc_ads;
        public static final int award_browse_desc_ads_oversea = R.plurals.award_browse_desc_ads_oversea;
        public static final int award_browse_desc_noads = R.plurals.award_browse_desc_noads;
        public static final int award_browse_desc_noads_oversea = R.plurals.award_browse_desc_noads_oversea;
        public static final int open_count = R.plurals.open_count;
        /**
         * open_count, open_count_ten_thousand and open_count_hundred_million are three distinct
         * resources; which one a caller picks for a given count is decided outside this class.
         */
        public static final int open_count_hundred_million = R.plurals.open_count_hundred_million;
        public static final int open_count_ten_thousand = R.plurals.open_count_ten_thousand;
        public static final int remain_seconds_to_reward = R.plurals.remain_seconds_to_reward;

        private plurals() {
        }
    }

    /**
     * String ids for getString. Names ending in _oversea, _ads or _noads are separate resources,
     * and nothing here chooses among them.
     */
    public static final class string {
        public static final int adfree_mg_claim_rights_tips = R.string.adfree_mg_claim_rights_tips;
        public static final int adfree_nonmg_open_mg_tips = R.string.adfree_nonmg_open_mg_tips;
        public static final int adfree_rights_used_tips = R.string.adfree_rights_used_tips;
        public static final int award_browse_ok = R.string.award_browse_ok;
        public static final int award_browse_ok_oversea = R.string.award_browse_ok_oversea;
        public static final int award_cancel_ads = R.string.award_cancel_ads;
        public static final int award_cancel_noads = R.string.award_cancel_noads;
        public static final int award_close_description = R.string.award_close_description;
        public static final int award_recover_desc_ads = R.string.award_recover_desc_ads;
        public static final int award_recover_desc_ads_oversea = R.string.award_recover_desc_ads_oversea;
        public static final int award_recover_desc_noads = R.string.award_recover_desc_noads;
        public static final int award_recover_desc_noads_oversea = R.string.award_recover_desc_noads_oversea;
        public static final int award_recover_failed = R.string.award_recover_failed;
        public static final int award_recover_ok = R.string.award_recover_ok;
        public static final int award_share_desc_ads = R.string.award_share_desc_ads;
        public static final int award_share_desc_noads = R.string.award_share_desc_noads;
        public static final int award_share_ok = R.string.award_share_ok;
        public static final int award_shortcut_desc_ads = R.string.award_shortcut_desc_ads;
        public static final int award_shortcut_desc_noads = R.string.award_shortcut_desc_noads;
        public static final int award_shortcut_ok = R.string.award_shortcut_ok;
        public static final int award_title = R.string.award_title;
        public static final int award_title_oversea = R.string.award_title_oversea;
        public static final int open_count_default = R.string.open_count_default;
        public static final int resident_entrance_description = R.string.resident_entrance_description;
        public static final int reward_obtained = R.string.reward_obtained;
        public static final int welfare_entrance_description = R.string.welfare_entrance_description;

        private string() {
        }
    }

    /**
     * Style ids, passed wherever a theme or style resource id is expected.
     */
    public static final class style {
        public static final int award_bottom_dialog_style = R.style.award_bottom_dialog_style;

        private style() {
        }
    }
}
