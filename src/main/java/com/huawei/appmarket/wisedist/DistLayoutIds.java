/*
 * Gives four layout resource ids names for callers. Two names match their layout's name, and the
 * other two are camel-case forms of it.
 */
package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class DistLayoutIds {
    public static final int app_detail_off_shelve_layout = R.layout.app_detail_off_shelve_layout;
    public static final int drawCardPopup = R.layout.draw_card_popup;
    public static final int horizontal_card_layout = R.layout.horizontal_card_layout;
    public static final int otaUpdateDialog = R.layout.ota_update_dialog;
}
