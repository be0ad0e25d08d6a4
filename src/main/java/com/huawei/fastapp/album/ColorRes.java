/*
 * Gives album colour resources the field names that album code reads them by; Widget takes
 * primaryColor, statusBarDefault and statusBarColor from here.
 */
package com.huawei.fastapp.album;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ColorRes {
    public static final int navigationIconTint = R.color.navigation_icon_tint;
    public static final int primaryColor = R.color.primary_color;
    public static final int progressBarDefault = R.color.progress_bar_default;
    /**
     * In Widget's light look this colour goes to the tool bar, and statusBarDefault goes to the
     * status bar.
     */
    public static final int statusBarColor = R.color.status_bar_color;
    public static final int statusBarDefault = R.color.status_bar_default;
}
