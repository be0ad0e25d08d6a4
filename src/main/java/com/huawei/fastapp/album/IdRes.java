/*
 * Gives the album's view ids camel-case fields, each set to the generated id of the same
 * snake-case name, so code finds views by these names instead of R.id directly.
 */
package com.huawei.fastapp.album;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class IdRes {
    /**
     * Each field names its R.id entry directly, so removing or renaming an id in the layout XML
     * breaks compilation here.
     */
    public static final int bottomBar = R.id.bottom_bar;
    public static final int fileList = R.id.file_list;
    public static final int infoText = R.id.info_text;
    public static final int itemCheckBox = R.id.item_check_box;
    public static final int itemContainer = R.id.item_container;
    public static final int itemIcon = R.id.item_icon;
    public static final int itemName = R.id.item_name;
    public static final int loadingLayout = R.id.loading_layout;
    public static final int pathText = R.id.path_text;
    public static final int progressBar = R.id.progress_bar;
    public static final int recyclerView = R.id.recycler_view;
    public static final int selectMenu = R.id.select_menu;
    public static final int titleText = R.id.title_text;
    public static final int toolbar = R.id.toolbar;
}
