package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class HiAppBaseDrawables {
    public static final int round_layout_shade = R.drawable.round_layout_shade;
    public static final int roundIconForeground = R.drawable.round_icon_foreground;
}
