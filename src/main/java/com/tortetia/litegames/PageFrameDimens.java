package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class PageFrameDimens {
    public static final int tab_item_spacing = R.dimen.tab_item_spacing;
}
