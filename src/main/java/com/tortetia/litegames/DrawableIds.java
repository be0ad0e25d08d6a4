/*
 * Collects drawable resource ids as public static int constants, so other classes reference these
 * fields rather than R.drawable directly. Each value is read from the generated R class, so
 * removing or renaming a drawable resource breaks compilation here first.
 */
package com.tortetia.litegames;

/**
 * This class provides available drawables.
 */
public final class DrawableIds {

    /**
     * Callers see only the ordinal names first and second, so swapping which image comes first
     * means editing only these two assignments.
     */
    public static final int firstDrawableId = R.drawable.img_discover_huawei_apps;
    public static final int secondDrawableId = R.drawable.img_recommendations_for_you;

    public static final int DEFAULT_LAUNCHER_ICON = R.drawable.default_launcher_icon;
    public static final int SELECT_BACKGROUND = R.drawable.select_background;
    public static final int TITLE_ICON = R.drawable.title_icon;
    public static final int backIcon = R.drawable.back_icon;
    public static final int cardBorder = R.drawable.card_border;
    public static final int collapseIcon = R.drawable.collapse_icon;
    public static final int confirmIcon = R.drawable.confirm_icon;
    /**
     * Six corner mask drawables, numbered 0 through 5 as in their resource names; each number maps
     * to exactly one field.
     */
    public static final int cornerMaskType0 = R.drawable.corner_mask_type0;
    public static final int cornerMaskType1 = R.drawable.corner_mask_type1;
    public static final int cornerMaskType2 = R.drawable.corner_mask_type2;
    public static final int cornerMaskType3 = R.drawable.corner_mask_type3;
    public static final int cornerMaskType4 = R.drawable.corner_mask_type4;
    public static final int cornerMaskType5 = R.drawable.corner_mask_type5;
    public static final int defaultHeadIcon = R.drawable.default_head_icon;
    public static final int defaultIcon = R.drawable.default_icon;
    public static final int defaultMask = R.drawable.default_mask;
    public static final int leftIcon = R.drawable.left_icon;
    public static final int lockIcon = R.drawable.lock_icon;
    public static final int mutedIcon = R.drawable.muted_icon;
    public static final int pauseIcon = R.drawable.pause_icon;
    public static final int playIcon = R.drawable.play_icon;
    public static final int rightIcon = R.drawable.right_icon;
    public static final int searchBarBackground = R.drawable.search_bar_background;
    public static final int speedIcon = R.drawable.speed_icon;
    /**
     * The tab start and end icons keep their snake-case resource names as field names, unlike most
     * fields here.
     */
    public static final int tab_end_icon = R.drawable.tab_end_icon;
    public static final int tab_start_icon = R.drawable.tab_start_icon;
    public static final int unmutedIcon = R.drawable.unmuted_icon;
}
