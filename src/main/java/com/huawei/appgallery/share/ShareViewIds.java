/*
 * Names view ids from the share layouts with int constants holding R's ids. Several look alike but
 * are distinct: ICON, itemIcon, channelIcon, share_item_icon and share_channel_icon each read
 * their own id.
 */
package com.huawei.appgallery.share;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ShareViewIds {
    public static final int channelDownloadButton = R.id.channel_download_button;
    public static final int channelIcon = R.id.channel_icon;
    public static final int channelTitle = R.id.channel_title;
    public static final int closeArea = R.id.close_area;
    /**
     * DOWNLOAD_BUTTON, channelDownloadButton and share_item_download_button are three separate
     * ids, so each matches only views declared with its own id.
     */
    public static final int DOWNLOAD_BUTTON = R.id.download_button;
    public static final int ICON = R.id.icon;
    public static final int itemIcon = R.id.item_icon;
    public static final int itemTitle = R.id.item_title;
    public static final int share_bottom_sheet = R.id.share_bottom_sheet;
    public static final int share_channel_icon = R.id.share_channel_icon;
    public static final int share_channel_label = R.id.share_channel_label;
    public static final int share_horizontal_item_container = R.id.share_horizontal_item_container;
    public static final int share_horizontal_scroll_view = R.id.share_horizontal_scroll_view;
    public static final int share_item_container = R.id.share_item_container;
    public static final int share_item_download_button = R.id.share_item_download_button;
    public static final int share_item_icon = R.id.share_item_icon;
    public static final int share_item_title = R.id.share_item_title;
    public static final int sheetContainer = R.id.sheet_container;
    /**
     * TITLE reads the generic title id, not the one behind itemTitle, channelTitle or
     * share_item_title.
     */
    public static final int TITLE = R.id.title;
}
