package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class DrawableIds {
    public static final int tab_end_icon = R.drawable.tab_end_icon;
    public static final int tab_start_icon = R.drawable.tab_start_icon;
}
