package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class NetDiagnoseDimens {
    public static final int logItemPaddingEnd = R.dimen.log_item_padding_end;
    public static final int logItemPaddingStart = R.dimen.log_item_padding_start;
    public static final int logItemPaddingTop = R.dimen.log_item_padding_top;
    public static final int logItemPaddingTopFirst = R.dimen.log_item_padding_top_first;
}
