package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class WiseDistLayouts {
    public static final int horizontalVideoStreamLayout = R.layout.horizontal_video_stream_layout;
    public static final int permissionChildItem = R.layout.permission_child_item;
    public static final int permissionGroupItem = R.layout.permission_group_item;
}
