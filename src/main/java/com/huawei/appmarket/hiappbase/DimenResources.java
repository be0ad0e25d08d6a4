package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class DimenResources {
    public static final int card_margin = R.dimen.card_margin;
    public static final int item_spacing = R.dimen.item_spacing;
}
