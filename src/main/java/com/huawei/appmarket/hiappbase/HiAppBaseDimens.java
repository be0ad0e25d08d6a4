/*
 * Holds dimension ids for gaps, padding and round icons; each must be resolved through Resources
 * to get a pixel size and never used as one itself.
 */
package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class HiAppBaseDimens {
    public static final int gapSize = R.dimen.gap_size;
    public static final int paddingSize = R.dimen.padding_size;
    public static final int roundIconPadding = R.dimen.round_icon_padding;
    public static final int roundIconRadius = R.dimen.round_icon_radius;
    public static final int roundIconSize = R.dimen.round_icon_size;
}
