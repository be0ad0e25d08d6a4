/*
 * Names the share feature's layout resources with int constants, each holding R's id for one
 * layout.
 */
package com.huawei.appgallery.share;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ShareLayoutIds {
    public static final int channelItem = R.layout.channel_item;
    public static final int share_channel_item = R.layout.share_channel_item;
    public static final int share_dialog_activity = R.layout.share_dialog_activity;
    public static final int share_dialog_content = R.layout.share_dialog_content;
    public static final int SHARE_ITEM = R.layout.share_item;
    public static final int share_item_layout = R.layout.share_item_layout;
    public static final int shareBottomSheet = R.layout.share_bottom_sheet;
    /**
     * The name does not match the resource: shareItemLayout reads share_more_item, while
     * share_item_layout is the separate constant above.
     */
    public static final int shareItemLayout = R.layout.share_more_item;
}
