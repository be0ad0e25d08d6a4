/*
 * Copies view id resources from com.huawei.fastapp.R, the unqualified R of this package, for menu,
 * common-use and hot-service views and a toolbar; an id finds a view only in a layout that
 * declares it.
 */
package com.huawei.fastapp;

/**
 * Resource ids under the names that their callers use.
 */
public final class IdResources {
    public static final int audio_cover = R.id.audio_cover;
    public static final int common_use_layout = R.id.common_use_layout;
    public static final int common_use_list = R.id.common_use_list;
    public static final int common_use_title = R.id.common_use_title;
    /**
     * The only camel-case field; it reads content_container.
     */
    public static final int contentContainer = R.id.content_container;
    public static final int hot_service_layout = R.id.hot_service_layout;
    public static final int hot_service_list = R.id.hot_service_list;
    public static final int hot_service_title = R.id.hot_service_title;
    public static final int menu_app_icon = R.id.menu_app_icon;
    public static final int menu_bottom_background = R.id.menu_bottom_background;
    public static final int menu_close = R.id.menu_close;
    public static final int menu_container = R.id.menu_container;
    public static final int menu_image = R.id.menu_image;
    public static final int menu_list = R.id.menu_list;
    public static final int menu_manage_layout = R.id.menu_manage_layout;
    public static final int menu_square_icon = R.id.menu_square_icon;
    public static final int menu_title = R.id.menu_title;
    public static final int menu_top_layout = R.id.menu_top_layout;
    /**
     * Ids.toolbar uses the same name but reads com.tortetia.litegames.R, so the two fields come
     * from different R classes.
     */
    public static final int toolbar = R.id.toolbar;
}
