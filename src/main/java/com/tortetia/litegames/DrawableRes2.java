/*
 * Holds the drawable ids for comment, reply, like, avatar, placeholder and empty-state images.
 * Each field only copies one R.drawable id, and the fields sit in ASCII order of their names,
 * upper-case first: "c" comes before "close_layout_background", and "noDataImage" comes before
 * "no_comment_image". A new field should keep that order.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DrawableRes2 {
    public static final int ICON_SEND_ACTIVE = R.drawable.icon_send_active;
    public static final int ICON_SEND_INACTIVE = R.drawable.icon_send_inactive;
    public static final int PROGRESS_BAR_DRAWABLE = R.drawable.progress_bar_drawable;
    public static final int REPLY_BACKGROUND = R.drawable.reply_background;
    public static final int app_icon_placeholder = R.drawable.app_icon_placeholder;
    /**
     * The one-letter fields c, d, e, k, t and u each hold the id of a drawable whose resource name
     * differs from the field name. A search for the resource name will not turn up uses made
     * through these fields.
     */
    public static final int c = R.drawable.ic_approve_normal;
    public static final int close_layout_background = R.drawable.close_layout_background;
    public static final int comment_button_disabled = R.drawable.comment_button_disabled;
    public static final int comment_button_enabled = R.drawable.comment_button_enabled;
    public static final int comment_edit_background = R.drawable.comment_edit_background;
    public static final int comment_window_background = R.drawable.comment_window_background;
    public static final int d = R.drawable.ic_approve_done;
    public static final int de_comment_text_selected_bg = R.drawable.de_comment_text_selected_bg;
    /**
     * defaultHeadIcon and default_head_icon hold the same id, so replacing the default_head_icon
     * drawable changes both.
     */
    public static final int defaultHeadIcon = R.drawable.default_head_icon;
    public static final int default_app_icon = R.drawable.default_app_icon;
    public static final int default_avatar = R.drawable.default_avatar;
    public static final int default_head_icon = R.drawable.default_head_icon;
    public static final int e = R.drawable.ic_comment_status_on;
    public static final int ic_comment_dislike_nor = R.drawable.ic_comment_dislike_nor;
    public static final int ic_comment_dislike_p = R.drawable.ic_comment_dislike_p;
    public static final int ic_comment_diss = R.drawable.ic_comment_diss;
    public static final int ic_comment_dissed = R.drawable.ic_comment_dissed;
    public static final int ic_comment_like = R.drawable.ic_comment_like;
    public static final int ic_comment_liked = R.drawable.ic_comment_liked;
    public static final int ic_comment_useful_p = R.drawable.ic_comment_useful_p;
    public static final int k = R.drawable.ic_comment_status_off;
    public static final int like_icon = R.drawable.like_icon;
    public static final int liked_icon = R.drawable.liked_icon;
    /**
     * noDataImage and no_data_warn_image point at different resources, no_data_image and
     * no_data_warn_image.
     */
    public static final int noDataImage = R.drawable.no_data_image;
    public static final int no_comment_image = R.drawable.no_comment_image;
    public static final int no_data_warn_image = R.drawable.no_data_warn_image;
    public static final int placeholder_head = R.drawable.placeholder_head;
    public static final int placeholder_pic = R.drawable.placeholder_pic;
    public static final int reply_error_icon = R.drawable.reply_error_icon;
    public static final int reply_no_data_icon = R.drawable.reply_no_data_icon;
    public static final int t = R.drawable.ic_arrow_down;
    public static final int u = R.drawable.ic_arrow_up;
}
