/*
 * Dimension resource ids. ICON_SIZE, INDENT and LINE_SPACING_MULTIPLIER are upper-case names for
 * lower-case resources, A, c, e, m and v point to detail_ and game_detail_ dimensions, and the
 * rest keep their resource names.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DetailDimenRes {
    /**
     * A points to detail_head_main_image_height, which is neither head_image_height below nor
     * DetailDimens.detail_head_image_height.
     */
    public static final int A = R.dimen.detail_head_main_image_height;
    public static final int ICON_SIZE = R.dimen.icon_size;
    public static final int INDENT = R.dimen.indent;
    public static final int LINE_SPACING_MULTIPLIER = R.dimen.line_spacing_multiplier;
    public static final int action_bar_height = R.dimen.action_bar_height;
    public static final int bottom_button_offset = R.dimen.bottom_button_offset;
    public static final int c = R.dimen.game_detail_about_divider;
    public static final int e = R.dimen.detail_head_label_spacing;
    public static final int enter_icon_min_height = R.dimen.enter_icon_min_height;
    public static final int enter_icon_min_height_without_memo = R.dimen.enter_icon_min_height_without_memo;
    public static final int enter_min_height_without_memo = R.dimen.enter_min_height_without_memo;
    /**
     * head_image_height, A and DetailDimens.detail_head_image_height are three separate resources.
     * Changing one does not change the others.
     */
    public static final int head_image_height = R.dimen.head_image_height;
    public static final int head_margin_bottom = R.dimen.head_margin_bottom;
    public static final int head_margin_top = R.dimen.head_margin_top;
    public static final int indicator_margin = R.dimen.indicator_margin;
    public static final int landscape_head_offset = R.dimen.landscape_head_offset;
    /**
     * m points to detail_head_mask_alpha, which is declared under R.dimen, so it is read as a
     * dimension.
     */
    public static final int m = R.dimen.detail_head_mask_alpha;
    public static final int name_icon_padding = R.dimen.name_icon_padding;
    public static final int name_icon_size = R.dimen.name_icon_size;
    public static final int progress_stroke_width = R.dimen.progress_stroke_width;
    public static final int v = R.dimen.detail_head_follow_bottom_margin;
    public static final int visible_height_offset = R.dimen.visible_height_offset;
}
