package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class HiAppBaseColor {
    public static final int iconBorderColor = R.color.icon_border_color;
}
