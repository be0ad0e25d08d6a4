package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class AppBaseColors {
    public static final int page_background = R.color.page_background;
}
