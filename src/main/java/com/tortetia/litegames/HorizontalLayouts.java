package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class HorizontalLayouts {
    public static final int LOADING_ITEM = R.layout.loading_item;
}
