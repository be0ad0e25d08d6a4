package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class NetDiagnoseLayouts {
    public static final int itemView = R.layout.item_view;
    public static final int logItem = R.layout.log_item;
}
