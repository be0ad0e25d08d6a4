/*
 * Drawable resource ids. LEADING_ICON, TRAILING_ICON, progressBackground, progressForeground and
 * toggleButtonBackground are named apart from their resources, and the others keep the resource
 * name.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DetailDrawableIds {
    public static final int LEADING_ICON = R.drawable.leading_icon;
    public static final int TRAILING_ICON = R.drawable.trailing_icon;
    public static final int arrow_down = R.drawable.arrow_down;
    public static final int arrow_up = R.drawable.arrow_up;
    public static final int button_icon = R.drawable.button_icon;
    public static final int follow_button_background = R.drawable.follow_button_background;
    public static final int indicator_selected = R.drawable.indicator_selected;
    public static final int indicator_unselected = R.drawable.indicator_unselected;
    public static final int item_background = R.drawable.item_background;
    /**
     * The same resource as DetailCardResources.drawable.list_item_background, so either constant
     * gives the same id.
     */
    public static final int list_item_background = R.drawable.list_item_background;
    /**
     * progressBackground and progressForeground point to progress_background and
     * progress_foreground. Both are separate from progress_layers below, so changing one drawable
     * leaves the others as they are.
     */
    public static final int progressBackground = R.drawable.progress_background;
    public static final int progressForeground = R.drawable.progress_foreground;
    public static final int progress_layers = R.drawable.progress_layers;
    public static final int rank_down = R.drawable.rank_down;
    public static final int rank_up = R.drawable.rank_up;
    public static final int rating_star = R.drawable.rating_star;
    public static final int render_machine_active = R.drawable.render_machine_active;
    public static final int render_machine_inactive = R.drawable.render_machine_inactive;
    public static final int reserved_game_button = R.drawable.reserved_game_button;
    public static final int toggleButtonBackground = R.drawable.toggle_button_background;
}
