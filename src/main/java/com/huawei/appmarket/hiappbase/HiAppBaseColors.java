package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class HiAppBaseColors {
    public static final int exit_bar_color = R.color.exit_bar_color;
}
