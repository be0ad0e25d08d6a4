package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ApiBridge {
    public static final int toolbarIconBackground = R.drawable.toolbar_icon_bg;
    public static final int trackDrawable = R.drawable.lite_game_switch_track;
    public static final int trackDrawableLegacy = R.drawable.lite_game_switch_track_compat;
}
