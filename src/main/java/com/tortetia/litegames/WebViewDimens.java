package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class WebViewDimens {
    public static final int titleMarginEnd = R.dimen.title_margin_end;
    public static final int titleMarginEndWithMenu = R.dimen.title_margin_end_with_menu;
}
