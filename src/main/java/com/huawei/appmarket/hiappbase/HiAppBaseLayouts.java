package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class HiAppBaseLayouts {
    public static final int pull_up_refresh_header = R.layout.pull_up_refresh_header;
}
