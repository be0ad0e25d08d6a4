package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class Colors {
    public static final int badgeBackground = R.color.badge_background;
    public static final int emphasizedButtonText = R.color.emphasized_button_text;
    public static final int loading_background = R.color.loading_background;
    public static final int pageBackground = R.color.page_background;
}
