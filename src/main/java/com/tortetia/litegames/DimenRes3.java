/*
 * Exposes dimension ids from R.dimen as int constants. Some names keep the resource's snake_case
 * form and others use camelCase, so a caller must use the name exactly as declared.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DimenRes3 {
    public static final int appcomment_text_auto_size_max = R.dimen.appcomment_text_auto_size_max;
    public static final int appcomment_text_auto_size_min = R.dimen.appcomment_text_auto_size_min;
    /**
     * Minimum sizes and steps are separate resources, and each is read as its own number through
     * Resources.
     */
    public static final int auto_text_min_size = R.dimen.auto_text_min_size;
    public static final int auto_text_step = R.dimen.auto_text_step;
    public static final int card_horizontal_padding = R.dimen.card_horizontal_padding;
    public static final int card_top_margin = R.dimen.card_top_margin;
    public static final int comment_indent_padding = R.dimen.comment_indent_padding;
    public static final int comment_indent_start = R.dimen.comment_indent_start;
    public static final int comment_item_margin_top = R.dimen.comment_item_margin_top;
    public static final int comment_share_margin = R.dimen.comment_share_margin;
    public static final int count_text_min_size = R.dimen.count_text_min_size;
    /**
     * count_text_size_step and count_text_step are two distinct resources, so changing one does
     * not affect the other.
     */
    public static final int count_text_size_step = R.dimen.count_text_size_step;
    public static final int count_text_step = R.dimen.count_text_step;
    public static final int divider_margin_end = R.dimen.divider_margin_end;
    public static final int endMargin = R.dimen.end_margin;
    public static final int footer_margin = R.dimen.footer_margin;
    public static final int indent_margin_end = R.dimen.indent_margin_end;
    public static final int item_spacing = R.dimen.item_spacing;
    /**
     * getDimensionPixelSize rounds a value but keeps any non-zero value at least 1 pixel, while
     * getDimensionPixelOffset truncates. For example, 0.5 dp at density 1.0 gives 1 from the first
     * call and 0 from the second, which matters for a stroke width.
     */
    public static final int labelStrokeWidth = R.dimen.label_stroke_width;
    public static final int label_spacing = R.dimen.label_spacing;
    public static final int label_top_margin = R.dimen.label_top_margin;
    public static final int like_layout_margin = R.dimen.like_layout_margin;
    public static final int like_layout_padding = R.dimen.like_layout_padding;
    public static final int list_padding_bottom = R.dimen.list_padding_bottom;
    public static final int reply_arrow_width = R.dimen.reply_arrow_width;
    public static final int reply_margin = R.dimen.reply_margin;
    public static final int reply_padding = R.dimen.reply_padding;
    public static final int startMargin = R.dimen.start_margin;
    public static final int summaryBottomPadding = R.dimen.summary_bottom_padding;
    public static final int wideExtraGap = R.dimen.wide_extra_gap;
    public static final int wideExtraMargin = R.dimen.wide_extra_margin;
}
