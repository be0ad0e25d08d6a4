/*
 * Holds layout ids from the generated R class under the names that callers use. Renaming a field
 * means changing every reference to it, even when the layout stays the same.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class LayoutIds5 {
    public static final int action_sheet_view = R.layout.action_sheet_view;
    public static final int gridAdDialog = R.layout.grid_ad_dialog;
    public static final int grid_ad_item = R.layout.grid_ad_item;
    /**
     * This is a separate layout from grid_ad_item.
     */
    public static final int grid_ad_item_large = R.layout.grid_ad_item_large;
    public static final int modal_view = R.layout.modal_view;
    public static final int shortcutGridAdDialog = R.layout.shortcut_grid_ad_dialog;
    public static final int shortcut_window = R.layout.shortcut_window;
    public static final int toast_view = R.layout.toast_view;
}
