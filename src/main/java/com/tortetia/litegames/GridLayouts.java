package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class GridLayouts {
    public static final int imgGridItemCard = R.layout.img_grid_item_card;
    public static final int normalGridItemCard = R.layout.normal_grid_item_card;
    public static final int normalGridItemCardV1 = R.layout.normal_grid_item_card_v1;
}
