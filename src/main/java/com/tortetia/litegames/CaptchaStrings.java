package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class CaptchaStrings {
    public static final int errorTip = R.string.error_tip;
    public static final int loadFailTip = R.string.load_fail_tip;
    public static final int loadingTip = R.string.loading_tip;
    public static final int restartTip = R.string.restart_tip;
}
