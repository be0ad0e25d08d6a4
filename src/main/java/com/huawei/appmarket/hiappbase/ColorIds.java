package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ColorIds {
    public static final int barColor = R.color.bar_color;
    public static final int sub_tab_title_colors = R.color.sub_tab_title_colors;
    public static final int tab_icon_color = R.color.tab_icon_color;
    public static final int tab_title_color = R.color.tab_title_color;
}
