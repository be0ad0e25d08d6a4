/*
 * Republishes seven layout resource ids. Five keep their layout's name, while U holds
 * R.layout.spinner_dropdown_item and V holds R.layout.spinner_item.
 */
package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class LayoutResources {
    public static final int h5_fastapp_detail_dialog = R.layout.h5_fastapp_detail_dialog;
    public static final int h5_fastapp_warning_dialog = R.layout.h5_fastapp_warning_dialog;
    public static final int three_picture_card = R.layout.three_picture_card;
    public static final int two_picture_card = R.layout.two_picture_card;
    public static final int U = R.layout.spinner_dropdown_item;
    public static final int V = R.layout.spinner_item;
    public static final int video_card = R.layout.video_card;
}
