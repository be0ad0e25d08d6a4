package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class HiAppBaseDimen {
    public static final int iconBorderWidth = R.dimen.icon_border_width;
}
