/*
 * Color resource ids. Most keep their resource's name, but BACKGROUND and progressTint are
 * renamed, and d, e and g point to detail_ colors.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DetailColorIds {
    public static final int BACKGROUND = R.color.background;
    public static final int bar_background = R.color.bar_background;
    public static final int bar_color = R.color.bar_color;
    /**
     * d, e and g point to detail_follow_text, detail_followed_text and detail_follow_text_pinned.
     * These are separate resources from follow_text_color and followed_text_color below, so
     * editing one leaves the others as they are.
     */
    public static final int d = R.color.detail_follow_text;
    public static final int detail_app_label_red = R.color.detail_app_label_red;
    public static final int e = R.color.detail_followed_text;
    public static final int follow_text_color = R.color.follow_text_color;
    public static final int followed_text_color = R.color.followed_text_color;
    public static final int g = R.color.detail_follow_text_pinned;
    /**
     * A different resource from DetailColors.label_highlight.
     */
    public static final int label_highlight_color = R.color.label_highlight_color;
    public static final int page_background = R.color.page_background;
    public static final int progressTint = R.color.progress_tint;
    public static final int reserved_game_color = R.color.reserved_game_color;
    public static final int textOnProgress = R.color.text_on_progress;
}
