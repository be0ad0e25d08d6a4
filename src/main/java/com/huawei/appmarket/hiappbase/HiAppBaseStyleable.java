package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use. Index 6 of ROUND_CORNER_LAYOUT is the
 * height-to-width ratio.
 */
public final class HiAppBaseStyleable {
    public static final int[] ROUND_CORNER_LAYOUT = R.styleable.RoundCornerLayout;
}
