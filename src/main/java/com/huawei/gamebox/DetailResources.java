/*
 * Mirrors resource ids of the app's R class under nested classes named color, dimen, drawable, id,
 * layout and string. Callers can then write DetailResources.dimen.detail_top_margin and the like
 * instead of using R. Each field is a plain copy of the R value, set once when its class is
 * initialized.
 */
package com.huawei.gamebox;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class DetailResources {
    /**
     * Color ids for the action bar background and the reserved button's text.
     */
    public static final class color {
        public static final int action_bar_background = R.color.action_bar_background;
        public static final int reserved_button_text = R.color.reserved_button_text;
    }

    /**
     * Dimension ids for the detail layout's margins, offsets and bar heights, the landscape video
     * margin and a progress stroke width.
     */
    public static final class dimen {
        public static final int detail_layout_inner_margin = R.dimen.detail_layout_inner_margin;
        public static final int detail_layout_outer_margin = R.dimen.detail_layout_outer_margin;
        public static final int detail_tab_bar_height = R.dimen.detail_tab_bar_height;
        public static final int detail_title_bar_height = R.dimen.detail_title_bar_height;
        public static final int detail_top_margin = R.dimen.detail_top_margin;
        public static final int detail_top_offset = R.dimen.detail_top_offset;
        public static final int detail_video_landscape_margin = R.dimen.detail_video_landscape_margin;
        public static final int progress_stroke_width = R.dimen.progress_stroke_width;
    }

    /**
     * Drawable ids for the buttons, the download progress layer and the action bar's side icons.
     */
    public static final class drawable {
        public static final int button_background = R.drawable.button_background;
        public static final int download_progress_layer = R.drawable.download_progress_layer;
        public static final int ic_action_bar_left = R.drawable.ic_action_bar_left;
        public static final int ic_action_bar_right = R.drawable.ic_action_bar_right;
        public static final int reserved_button_background = R.drawable.reserved_button_background;
    }

    /**
     * View ids of the action bar: its root, title and divider, and the left and right icons with
     * their layouts.
     */
    public static final class id {
        public static final int action_bar_divider = R.id.action_bar_divider;
        public static final int action_bar_left_icon = R.id.action_bar_left_icon;
        public static final int action_bar_left_layout = R.id.action_bar_left_layout;
        public static final int action_bar_right_icon = R.id.action_bar_right_icon;
        public static final int action_bar_right_layout = R.id.action_bar_right_layout;
        public static final int action_bar_root = R.id.action_bar_root;
        public static final int action_bar_title = R.id.action_bar_title;
    }

    public static final class layout {
        public static final int detail_action_bar = R.layout.detail_action_bar;
    }

    /**
     * String ids for the no-network toast, an order share text format and the share icon's name.
     */
    public static final class string {
        public static final int no_network_toast = R.string.no_network_toast;
        public static final int order_share_content_format = R.string.order_share_content_format;
        public static final int share_icon_name = R.string.share_icon_name;
    }
}
