/*
 * Copies nine dimension resource ids for menu and list sizes from com.huawei.fastapp.R, which the
 * unqualified R in this package names.
 */
package com.huawei.fastapp;

/**
 * Resource ids under the names that their callers use.
 */
public final class DimenResources {
    public static final int common_use_list_height = R.dimen.common_use_list_height;
    public static final int hot_service_item_width = R.dimen.hot_service_item_width;
    public static final int menu_dialog_margin_bottom = R.dimen.menu_dialog_margin_bottom;
    public static final int menu_item_margin = R.dimen.menu_item_margin;
    public static final int menu_item_width = R.dimen.menu_item_width;
    public static final int menu_list_height = R.dimen.menu_list_height;
    /**
     * These three margins also appear in Dimens, which reads com.tortetia.litegames.R instead of
     * this package's R.
     */
    public static final int menu_margin_end = R.dimen.menu_margin_end;
    public static final int menu_margin_top = R.dimen.menu_margin_top;
    public static final int menu_margin_top_portrait = R.dimen.menu_margin_top_portrait;
}
