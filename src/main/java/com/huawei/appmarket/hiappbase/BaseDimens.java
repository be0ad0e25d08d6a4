/*
 * Dimension resource ids for the toolbar icon, with camel-case names over the snake_case resources
 * in the lite games R class.
 */
package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class BaseDimens {
    public static final int toolbarIconDrawablePadding = R.dimen.toolbar_icon_drawable_padding;
    public static final int toolbarIconLargeTextSize = R.dimen.toolbar_icon_large_text_size;
    public static final int toolbarIconMinHeight = R.dimen.toolbar_icon_min_height;
    public static final int toolbarIconPadding = R.dimen.toolbar_icon_padding;
}
