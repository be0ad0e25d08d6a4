package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ResLayouts {
    public static final int top_banner_item = R.layout.top_banner_item;
}
