package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class HiAppDimens {
    public static final int horizontalCardSpace = R.dimen.horizontal_card_space;
    public static final int layoutAnimOffset = R.dimen.layout_anim_offset;
}
