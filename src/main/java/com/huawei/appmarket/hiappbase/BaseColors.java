/*
 * Color resource ids from the lite games R class. The camel-case names point to snake_case
 * resources, while the two bar colours keep the resource names as they stand.
 */
package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class BaseColors {
    public static final int clickSpanNormalBackground = R.color.click_span_normal_background;
    public static final int clickSpanPressedBackground = R.color.click_span_pressed_background;
    public static final int clickSpanText = R.color.click_span_text;
    public static final int dialogButtonText = R.color.dialog_button_text;
    public static final int navigation_bar_color = R.color.navigation_bar_color;
    public static final int status_bar_color = R.color.status_bar_color;
    public static final int toolbarIconDisabledText = R.color.toolbar_icon_disabled_text;
}
