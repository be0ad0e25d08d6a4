/*
 * Holds view and tag ids under camel-case names. Each field has the same int as the R.id entry it
 * names, so either one can be passed to findViewById or compared with a view's id.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class GridViewIds {
    public static final int detailIdTag = R.id.detail_id_tag;
    public static final int gridList = R.id.grid_list;
    public static final int imgItemBadge = R.id.img_item_badge;
    public static final int imgItemIcon = R.id.img_item_icon;
    public static final int imgItemTitle = R.id.img_item_title;
    public static final int itemBadge = R.id.item_badge;
    public static final int itemCount = R.id.item_count;
    public static final int itemDivider = R.id.item_divider;
    public static final int itemDownloadIcon = R.id.item_download_icon;
    public static final int itemIcon = R.id.item_icon;
    public static final int itemName = R.id.item_name;
    public static final int itemProgressBar = R.id.item_progress_bar;
}
