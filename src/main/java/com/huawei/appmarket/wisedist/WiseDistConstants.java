/*
 * Holds only layout resource ids, seven of them, from com.tortetia.litegames.R, under mixed camel,
 * upper and snake case names.
 */
package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class WiseDistConstants {
    public static final int bannerLandscapeLayout = R.layout.banner_landscape_layout;
    /**
     * Upper-case fields are plain layout ids like the rest; the case marks no difference in type
     * or use.
     */
    public static final int DEPEND_APP_ITEM_LAYOUT = R.layout.depend_app_item_layout;
    public static final int DEPEND_DIALOG_LAYOUT = R.layout.depend_dialog_layout;
    public static final int hotspot_download_dialog = R.layout.hotspot_download_dialog;
    public static final int mobile_data_download_dialog = R.layout.mobile_data_download_dialog;
    public static final int newBannerPortraitLayout = R.layout.new_banner_portrait_layout;
    public static final int twoLeafGrassPortraitLayout = R.layout.two_leaf_grass_portrait_layout;
}
