/*
 * Keeps layout integers as static values shared across the app. They start with built-in defaults,
 * and loadFromResources replaces all eight with R.integer values. Setters can also change each one
 * directly, and only pageSizeLarge has a getter.
 */
package com.tortetia.litegames;

import android.content.Context;

public final class ResourceConfig {

    /**
     * These defaults apply until loadFromResources or a setter runs.
     */
    private static int pageSizeLarge = 2;
    private static int pageSizeMedium = 2;

    public static int getPageSizeLarge() {
        return pageSizeLarge;
    }

    private static int pageSizeSmall = 1;
    private static int itemSpacing = 1;
    private static int rowCount = 2;
    private static int columnCount = 3;
    private static int cardRadius = 2;
    private static int cardElevation = 1;

    /**
     * The context must be non-null, and each resource id must exist, since getInteger throws
     * Resources.NotFoundException for a missing one; a failure midway leaves the earlier values
     * already replaced.
     */
    public static void loadFromResources(Context context) {
        setPageSizeLarge(context.getResources().getInteger(R.integer.page_size_large));
        setPageSizeMedium(context.getResources().getInteger(R.integer.page_size_medium));
        setPageSizeSmall(context.getResources().getInteger(R.integer.page_size_small));
        setItemSpacing(context.getResources().getInteger(R.integer.item_spacing));
        setRowCount(context.getResources().getInteger(R.integer.row_count));
        setColumnCount(context.getResources().getInteger(R.integer.column_count));
        setCardRadius(context.getResources().getInteger(R.integer.card_radius));
        setCardElevation(context.getResources().getInteger(R.integer.card_elevation));
    }

    /**
     * The setters do no range checks, so zero or negative values are stored as given.
     */
    public static void setItemSpacing(int itemSpacing) {
        ResourceConfig.itemSpacing = itemSpacing;
    }

    public static void setRowCount(int rowCount) {
        ResourceConfig.rowCount = rowCount;
    }

    public static void setColumnCount(int columnCount) {
        ResourceConfig.columnCount = columnCount;
    }

    public static void setPageSizeSmall(int pageSizeSmall) {
        ResourceConfig.pageSizeSmall = pageSizeSmall;
    }

    public static void setPageSizeMedium(int pageSizeMedium) {
        ResourceConfig.pageSizeMedium = pageSizeMedium;
    }

    public static void setPageSizeLarge(int pageSizeLarge) {
        ResourceConfig.pageSizeLarge = pageSizeLarge;
    }

    public static void setCardRadius(int cardRadius) {
        ResourceConfig.cardRadius = cardRadius;
    }

    public static void setCardElevation(int cardElevation) {
        ResourceConfig.cardElevation = cardElevation;
    }
}
