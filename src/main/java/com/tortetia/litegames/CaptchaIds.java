package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class CaptchaIds {
    public static final int tipClose = R.id.tip_close;
    public static final int tipLoading = R.id.tip_loading;
    public static final int tipReload = R.id.tip_reload;
    public static final int tipText = R.id.tip_text;
}
