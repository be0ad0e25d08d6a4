package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class UpdateResLayouts {
    public static final int update_view = R.layout.update_view;
    public static final int update_view_v1 = R.layout.update_view_v1;
}
